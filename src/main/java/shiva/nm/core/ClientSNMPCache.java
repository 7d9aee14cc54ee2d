package shiva.nm.core;

///////////////////////////////////////////////////////////////////////////
//
// Package   : shiva.nm.core
// Class     : ClientSNMPCache
//
/////////////////////////////////////////////////////////////////
// Comments:
//
//  Caches a shared SNMP instance across a client.
//
/////////////////////////////////////////////////////////////////
public class ClientSNMPCache {

  // SNMP caching
  protected static SNMP     m_snmp = null;

  /**
   * Debugging Static
   *
   */
  public static final boolean DEBUG = false;


  static public synchronized SNMP getSNMP() {
    // The instance is created on the first call and reused until clearCache.
    if (m_snmp == null) {m_snmp = new SNMP();}
    return m_snmp;
  }

  public void clearCache() {
    // The field is static, so clearing through any instance affects every caller of getSNMP.
    m_snmp = null;
  }
}
