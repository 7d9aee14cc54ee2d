/*
 * Holds one device's connection details (a host, a password and an SNMP community) with plain
 * accessors, and toString prints each on its own line.
 */
package shiva.nm.device;

import shiva.nm.core.ClientObject;

public class AddressInfo extends ClientObject {

  protected String host;
  protected String password;
  protected String community;

  /**
   * A new instance has an empty password and community "public"; host stays null until setHost is
   * called.
   */
  public AddressInfo() {
    password = "";
    community = "public";
  }

  public String getHost() { return host; }
  public void setHost(String val) { host = val; }

  public String getPassword() { return password; }
  public void setPassword(String val) { password = val; }

  public String getCommunity() { return community; }
  public void setCommunity(String val) { community = val; }

  public String toString() {
    return getClass().getName() + "\n Host=" + getHost() +
            "\n Password=" + getPassword() +
            "\n Community=" + getCommunity();
  }
} /* class AddressInfo */
