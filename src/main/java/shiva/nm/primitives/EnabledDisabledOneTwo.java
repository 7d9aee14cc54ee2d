/*
 * Maps keys "1" and "2" to the core table's enabled and disabled strings; the one-argument
 * constructor fills the table, selects the given key and marks it modified.
 */
package shiva.nm.primitives;

import shiva.nm.utilities.Helpers;

/**
 * Enumeration of "1" => IDS_ENABLED and "2" => IDS_DISABLED strings
 * 
 */

public class EnabledDisabledOneTwo extends ConStringTable {
    public EnabledDisabledOneTwo() {
	add("1", 
	    Helpers.coreStringTable().get("IDS_ENABLED"));
	add("2", 
	    Helpers.coreStringTable().get("IDS_DISABLED"));
    }

    public EnabledDisabledOneTwo(String currentValue){
        this();
        select (currentValue);
        setModified(true);
    }
}
