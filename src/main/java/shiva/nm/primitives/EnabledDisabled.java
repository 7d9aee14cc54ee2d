package shiva.nm.primitives;

import shiva.nm.utilities.Helpers;

/**
 * Enumeration of "enabled" => IDS_ENABLED and "disabled" => IDS_DISABLED strings
 * 
 */

public class EnabledDisabled extends ConStringTable {
    public EnabledDisabled() {
	// "enabled" and "disabled" are the stored keys; only the displayed text comes from the core
	// string table.
	add("enabled", 
	    Helpers.coreStringTable().get("IDS_ENABLED"));
	add("disabled", 
	    Helpers.coreStringTable().get("IDS_DISABLED"));
    }

    public EnabledDisabled(String currentValue){
        this();
        select (currentValue);
        // Marked modified right after selection, so a value passed here counts as an edit.
        setModified(true);
    }


    /**
     * boolean support for Enabled/Disabled choice
     * returns true if Enabled, false otherwise
     */
    public boolean isTrue(){
        // Compared case-insensitively; any value other than "enabled" reads as false.
        if (toString().equalsIgnoreCase("enabled"))
            return true;
        else
            return false;
    }
    /**
     * Booleans can be used to set value
     * true is enabled, false is disabled
     */
    public void setValue(boolean val){
        if (val) init("enabled");
        else init("disabled");
    }
    
}
