package shiva.nm.primitives;

import shiva.nm.utilities.Helpers;

/**
 * This type represents a pair of text values that can take on only one value. Some possible values are:
 *   on, off
 * <BR>
 * PRIMITIVE CONTENT:
 * The primitive only uses the super classes variables to store it content and is defined as follows:
 * <PRE>
 *     //Definition:{on,off}
 * </PRE>
 */

public class OnOff extends ConStringTable {

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

// Constructors

public OnOff() {
    super();
    // The keys "on" and "off" are fixed. The display text comes from the core string table under
    // IDS_ON and IDS_OFF.
    add("on",Helpers.coreStringTable().get("IDS_ON"));
    add("off",Helpers.coreStringTable().get("IDS_OFF"));
}
/**
 * Selecting by key marks the value modified. The boolean constructor below clears the flag
 * instead.
 */
public OnOff(String key) {
    this();
    select(key);
    setModified(true);
}
public OnOff(boolean key) {
    this();
    setValue(key);
    setModified(false);
}

/*
 * Check value of primitive.
 * This routine returns "true" if object's  current value equals "on", otherwise it returns "false".
 */

public boolean isTrue() {
    // The match ignores case. Any other text reads as false.
    if (this.toString().equalsIgnoreCase("on")) {
        return true;
    } else {
        return false;
    }
}

/**
 * Goes through setValue(String), whereas YesNo uses init.
 */
public void setValue(boolean val){
    if (val) {
        setValue("on");
    } else {
        setValue("off");
    }
}

} // shiva.nm.primitives.OnOff
