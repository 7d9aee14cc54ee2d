// Stand-in for the SNMP library's SnmpOID (the library is not served by any registry): an object
// identifier as dotted numbers without a leading dot.
package Snmp;

public class SnmpOID {
	private String oid;

	public SnmpOID(String oid, SnmpAPI api) {
		this.oid = oid.startsWith(".") ? oid.substring(1) : oid;
	}

	public String toString() {
		return oid;
	}

	public String toShortString() {
		return oid;
	}
}
