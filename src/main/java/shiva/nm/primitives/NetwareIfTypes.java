package shiva.nm.primitives;

/**
 * Enumeration of Netware interface type strings, keyed by index:
 *  0: other,
 *  1: ieee8023,
 *  2: ethernet2,
 *  3: snap,
 *  4: ieee8022,
 *  5: dialin,
 *  6: ppp,
 *  7: rfc1234,
 *  8: lantolan  
 * 
 */

public class NetwareIfTypes extends ConStringTable {
    public NetwareIfTypes() {
	String[] s = {"other", 
		      "ieee8023", 
		      "ethernet2", 
		      "snap", 
		      "ieee8022", 
		      "dialin",
		      "ppp",
		      "rfc1234",
		      "lantolan"};
	// Keys are array positions as strings, so the array order fixes each type's code, "0" through
	// "8"; inserting an entry shifts every later code.
	for (int i = 0; i < s.length; i++)
	    add(String.valueOf(i), s[i]);
    }

    public NetwareIfTypes(String currentValue){
        this();
        select (currentValue);
        setModified(true);
    }
}
