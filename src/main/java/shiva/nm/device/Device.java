/*
 * Base class for a device that keeps a DeviceObjects registry of named objects, which the add, get
 * and elements methods reach, plus a close policy. close acts only under the immediate policy: it
 * closes SNMP sessions through the registry's "ClientSnmpSession" entry, disposes the registry and
 * leaves deviceObjects null. The modified state is read from and written to the registry's
 * "ConfigFile" entry.
 */
package shiva.nm.device;

import java.util.Enumeration;

import shiva.nm.core.ClientObject;
import shiva.nm.core.ClientSnmpSession;
import shiva.nm.core.ConfigFile;
import shiva.nm.core.DeviceObject;
import shiva.nm.core.DeviceObjects;

public abstract class Device {

  protected DeviceObjects deviceObjects;

  /**
   * The three close policies stored in delayClose; in this class only IMMEDIATE lets close do
   * anything.
   */
  protected static final int IMMEDIATE = 0;
  protected static final int DELAYED = 1;
  protected static final int NEVER = 2;

  private int delayClose;

  private boolean isClosed;

  protected Device() {
    delayClose = IMMEDIATE;
    isClosed = false;
    deviceObjects = new DeviceObjects(this);
  }

  public void add(DeviceObject deviceObject) { deviceObjects.add(deviceObject); }

  public void add(String coName, DeviceObject deviceObject) {
    deviceObjects.add(coName, deviceObject);
  }

  public void add(String coName, Class className) { deviceObjects.add(coName, className); }

  public void add(String coName, String className) { deviceObjects.add(coName, className); }

  public ClientObject get(String coName) { return deviceObjects.get(coName); }

  public Enumeration elements() { return deviceObjects.elements(); }

  protected int getDelayClose() { return delayClose; }

  protected void setDelayClose(int newDelayClose) { delayClose = newDelayClose; }

  public boolean isCloseImmediate() { return getDelayClose() == IMMEDIATE; }

  public void setCloseImmediate() { setDelayClose(IMMEDIATE); }

  public boolean isCloseDelayed() { return getDelayClose() == DELAYED; }

  public void setCloseDelayed() { setDelayClose(DELAYED); }

  public boolean isCloseNever() { return getDelayClose() == NEVER; }

  public void setCloseNever() { setDelayClose(NEVER); }

  /**
   * Under DELAYED or NEVER this returns with no effect. Under IMMEDIATE the session is fetched and
   * closed before dispose, because it lives in the registry that dispose tears down.
   */
  public void close() {
    if (getDelayClose() == IMMEDIATE) {
      ClientSnmpSession session = (ClientSnmpSession)deviceObjects.getObject("ClientSnmpSession");
      if (session != null) {
        session.closeAllSessions();
      }
      deviceObjects.dispose();
      deviceObjects = null;
      isClosed = true;
      System.gc();
    }
  }

  public boolean isClosed() { return isClosed; }

  /**
   * Yields false when the registry holds no "ConfigFile" object.
   */
  public boolean isModified() {
    ConfigFile cf = (ConfigFile)deviceObjects.getObject("ConfigFile");
    return (cf != null && cf.isModified());
  }

  /**
   * Does nothing when there is no "ConfigFile" object to pass the state to.
   */
  public void setModified(boolean modState) {
    ConfigFile cf = (ConfigFile)get("ConfigFile");
    if (cf != null) cf.setAllModified(modState);
  }

} /* class Device */
