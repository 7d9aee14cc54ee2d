package shiva.nm.primitives;

/**
 * Enumeration of Netware interface status strings, keyed by index:
 *  0: disabled,
 *  1: unlocked,
 *  2: locked,
 *  3: unconfigured,
 *  4: learned, 
 *  5: guessed 
 * 
 */

public class NetwareIfStatus extends ConStringTable {
    public NetwareIfStatus() {
	String[] s = {"disabled", 
		      "unlocked", 
		      "locked", 
		      "unconfigured", 
		      "learned",
		      "guessed"};
	// Keys are array positions as strings, so reordering or inserting entries changes which status
	// each code means.
	for (int i = 0; i < s.length; i++)
	    add(String.valueOf(i), s[i]);
    }

    public NetwareIfStatus(String currentValue){
        this();
        select (currentValue);
        setModified(true);
    }
}
