// Stand-in for the SNMP library's SnmpAPI (the library is not served by any registry): it owns the
// SNMP4J dispatcher that the sessions share, and the names of the MIB modules loaded with it.
package Snmp;

import java.io.IOException;
import java.util.Hashtable;

import org.snmp4j.Snmp;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpAPI {
	Snmp snmp;
	/**
	 * MIB nodes of every module loaded with this API, by label and by dotted number.
	 */
	Hashtable mibNodes = new Hashtable();

	/**
	 * Opens the UDP transport that the sessions of this API send through.
	 */
	public synchronized void start() {
		if (snmp != null)
			return;
		try {
			snmp = new Snmp(new DefaultUdpTransportMapping());
			snmp.listen();
		} catch (IOException e) {
			throw new IllegalStateException("SNMP transport: " + e);
		}
	}
}
