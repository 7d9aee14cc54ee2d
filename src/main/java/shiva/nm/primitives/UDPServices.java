package shiva.nm.primitives;

import shiva.nm.utilities.Helpers;

/*
 * This type represents a UDP service, keyed by its port number. Possible values are:
 *   69, unknown
 */

public class UDPServices extends ConStringTable {

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

// Constructors

public UDPServices() {
    super();
   // The keys are the port "69" and "unknown". The display text comes from IDS_TFTP and
   // IDS_UNKNOWN.
   add("69",Helpers.coreStringTable().get("IDS_TFTP"));
    add("unknown",Helpers.coreStringTable().get("IDS_UNKNOWN"));
}
/**
 * A constructed selection counts as modified.
 */
public UDPServices(String key) {
    this();
    select(key);
    setModified(true);
}

} // shiva.nm.primitives.UDPServices
