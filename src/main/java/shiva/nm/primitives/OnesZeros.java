package shiva.nm.primitives;

import shiva.nm.utilities.Helpers;

/**
 * This type represents a pair of text values that can take on only one value. Some possible values are:
 *   ones, zeros
 * <BR>
 * PRIMITIVE CONTENT:
 * The primitive only uses the super classes variables to store it content and is defined as follows:
 * <PRE>
 *     //Definition:{ones,zeros}
 * </PRE>
 */

public class OnesZeros extends ConStringTable {

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

// Constructors

public OnesZeros() {
    super();
    // The keys "ones" and "zeros" are fixed. The display text comes from IDS_ONES and IDS_ZEROS.
    add("ones",Helpers.coreStringTable().get("IDS_ONES"));
    add("zeros",Helpers.coreStringTable().get("IDS_ZEROS"));
}

/**
 * A constructed selection counts as modified.
 */
public OnesZeros(String key){
    this();
    select(key);
    setModified(true);
}

} // shiva.nm.primitives.OnesZeros
