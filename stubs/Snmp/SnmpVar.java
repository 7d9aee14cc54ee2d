// Stand-in for the SNMP library's SnmpVar (the library is not served by any registry): a value of
// a variable binding, held as an SNMP4J Variable.
package Snmp;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

public class SnmpVar {
	Variable value;

	SnmpVar(Variable value) {
		this.value = value;
	}

	/**
	 * Wraps an SNMP4J value in the class for its type.
	 */
	static SnmpVar of(Variable value) {
		if (value instanceof Integer32)
			return new SnmpInt((Integer32) value);
		if (value instanceof OctetString)
			return new SnmpString((OctetString) value);
		if (value instanceof Counter32)
			return new SnmpCounter((Counter32) value);
		if (value instanceof TimeTicks)
			return new SnmpTimeticks((TimeTicks) value);
		if (value instanceof Gauge32)
			return new SnmpGauge((Gauge32) value);
		return new SnmpVar(value);
	}

	/**
	 * Numbers in decimal (Counter and Gauge unsigned), IpAddress as a.b.c.d.
	 */
	public String toString() {
		return value.toString();
	}
}
