// Stand-in for the SNMP library's MibNode (the library is not served by any registry): one named
// object of a loaded MIB.
package Snmp;

import java.util.Vector;

public class MibNode {
	public String label;
	public MibNode parent;
	/**
	 * The children in the order of their numbers.
	 */
	public Vector childList = new Vector();
	/**
	 * Null for nodes that are no leaf (tables, entries, OBJECT IDENTIFIER assignments).
	 */
	public LeafSyntax syntax;
	/**
	 * The INDEX of an entry, empty for other nodes.
	 */
	public Vector indexNames = new Vector();
	String oid;
	int number;

	MibNode(String label, MibNode parent, int number) {
		this.label = label;
		this.parent = parent;
		this.number = number;
		oid = (parent == null) ? String.valueOf(number) : parent.oid + "." + number;
		if (parent != null) {
			int i = 0;
			while (i < parent.childList.size() && ((MibNode) parent.childList.elementAt(i)).number < number)
				i++;
			parent.childList.insertElementAt(this, i);
		}
	}
}
