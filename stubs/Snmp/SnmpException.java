// Stand-in for the SNMP library's SnmpException (the library is not served by any registry).
package Snmp;

public class SnmpException extends Exception {
	public SnmpException(String message) {
		super(message);
	}
}
