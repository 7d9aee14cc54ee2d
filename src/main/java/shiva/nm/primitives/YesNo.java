package shiva.nm.primitives;

import shiva.nm.utilities.Helpers;

/**
 * This type represents a pair of text values that can take on only one value. Some possible values are:
 *   yes, no
 * <BR>
 * PRIMITIVE CONTENT:
 * The primitive only uses the super classes variables to store it content.
 */

public class YesNo extends ConStringTable {

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

// Constructors

public YesNo() {
    super();
    // The keys "yes" and "no" are fixed. The display text comes from IDS_YES and IDS_NO.
    add("yes",Helpers.coreStringTable().get("IDS_YES"));
    add("no",Helpers.coreStringTable().get("IDS_NO"));
}

/**
 * A constructed selection counts as modified.
 */
public YesNo(String key){
    this();
    select(key);
    setModified(true);
}

/*
 * Check value of primitive.
 * This routine returns "true" if object's  current value equals "yes", otherwise it returns "false".
 */

public boolean isTrue() {
    // The match ignores case. Any other text reads as false.
    if (this.toString().equalsIgnoreCase("yes")) {
        return true;
    } else {
        return false;
    }
}

public void setValue(boolean val){
    if (val) {
        // Goes through init(String) rather than the setValue(String) that OnOff uses, and leaves
        // the modified flag to init.
        init("yes");
    } else {
        init("no");
    }
}

} // shiva.nm.primitives.YesNo
