package shiva.nm.primitives;

import shiva.nm.utilities.Helpers;

/**
 * This type represents a TCP service, keyed by its port number. Possible values are:
 *   21, 23, 25, 80, 144, 515, unknown
 */

public class TCPServices extends ConStringTable {

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

// Constructors

public TCPServices() {
    super();
   // Keys are port numbers as text plus "unknown". The order added here is the order of entries.
   add("21",Helpers.coreStringTable().get("IDS_FTP"));
    add("23",Helpers.coreStringTable().get("IDS_TELNET"));
    add("25",Helpers.coreStringTable().get("IDS_SMTP"));
    add("80",Helpers.coreStringTable().get("IDS_HTTP"));
    add("144",Helpers.coreStringTable().get("IDS_NEWS"));
    add("515",Helpers.coreStringTable().get("IDS_PRINTER"));
    add("unknown",Helpers.coreStringTable().get("IDS_UNKNOWN"));
}
/**
 * A constructed selection counts as modified.
 */
public TCPServices(String key) {
    this();
    select(key);
    setModified(true);
}

} // shiva.nm.primitives.TCPServices
