// Stand-in for the SNMP library's SnmpTimeticks (the library is not served by any registry):
// TimeTicks, shown as "D days, H hours, M minutes, S seconds".
package Snmp;

import org.snmp4j.smi.TimeTicks;

public class SnmpTimeticks extends SnmpVar {
	SnmpTimeticks(TimeTicks value) {
		super(value);
	}

	public String toString() {
		long seconds = ((TimeTicks) value).getValue() / 100;
		return (seconds / 86400) + " days, " + (seconds / 3600 % 24) + " hours, " +
			(seconds / 60 % 60) + " minutes, " + (seconds % 60) + " seconds";
	}
}
