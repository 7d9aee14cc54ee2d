// Stand-in for the SNMP library's SnmpCounter (the library is not served by any registry): Counter.
package Snmp;

import org.snmp4j.smi.Counter32;

public class SnmpCounter extends SnmpVar {
	SnmpCounter(Counter32 value) {
		super(value);
	}
}
