/*
 * Maps index keys "0" to "home" and "1" to "notHome"; the one-argument constructor selects the
 * given key and marks the value modified.
 */
package shiva.nm.primitives;

/**
 * Enumeration of "home" and "notHome" strings.
 * 
 */

public class HomeNotHome extends ConStringTable {
    public HomeNotHome() {
	String[] s = {"home", 
		      "notHome"};
	for (int i = 0; i < s.length; i++)
	    add(String.valueOf(i), s[i]);
    }

    public HomeNotHome(String currentValue){
        this();
        select (currentValue);
        setModified(true);
    }
}
