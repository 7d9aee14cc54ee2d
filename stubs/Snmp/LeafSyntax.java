// Stand-in for the SNMP library's LeafSyntax (the library is not served by any registry): the
// SYNTAX of a MIB object as MibModule reads it.
package Snmp;

public class LeafSyntax {
	/**
	 * The ASN.1 tag: 2 INTEGER, 4 OCTET STRING, 64 IpAddress, 65 Counter, 66 Gauge, 67 TimeTicks.
	 */
	public int type;
	/**
	 * The named numbers of an enumerated INTEGER, null otherwise.
	 */
	public int[] enumInt;
	public String[] enumLabel;
	/**
	 * The largest length of an OCTET STRING.
	 */
	public int size = 65535;
	public long MIN = 0;
	public long MAX = 4294967295L;

	public String toString() {
		return "type " + type + ", range " + MIN + ".." + MAX + ", size " + size;
	}
}
