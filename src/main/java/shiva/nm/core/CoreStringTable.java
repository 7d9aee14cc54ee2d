package shiva.nm.core;

import com.pelberel.resources.manager.ResUtil;

import shiva.nm.dialogs.locale.StringTableObject;

/**
 * handles all strings not specific to a particular device
 */

public class CoreStringTable extends StringTableObject {
    

    /**
     * create a string table
     */
    public CoreStringTable() {
	super();
        // Registers the core resource bundle each time a table is constructed.
        ResUtil.registerBundle("shiva.nm.resources.CoreBundle");
    }

}
