// Stand-in for the SNMP library's SnmpInt (the library is not served by any registry): INTEGER.
package Snmp;

import org.snmp4j.smi.Integer32;

public class SnmpInt extends SnmpVar {
	public SnmpInt(int value) {
		this(new Integer32(value));
	}

	SnmpInt(Integer32 value) {
		super(value);
	}
}
