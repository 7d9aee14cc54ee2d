// Stand-in for the SNMP library's SnmpGauge (the library is not served by any registry): Gauge.
package Snmp;

import org.snmp4j.smi.Gauge32;

public class SnmpGauge extends SnmpVar {
	SnmpGauge(Gauge32 value) {
		super(value);
	}
}
