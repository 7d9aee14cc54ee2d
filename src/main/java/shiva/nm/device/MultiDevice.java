/*
 * A device that stands for a group of member devices held in a DeviceList. It registers a fixed
 * set of named objects by class name. Modified state, close policy and closing are forwarded to
 * each member. The allOfType methods tell whether every member is an instance of a given class.
 */
package shiva.nm.device;

import java.util.Enumeration;

import shiva.nm.core.DeviceList;
import shiva.nm.core.DeviceObject;

public class MultiDevice extends Device {

  private DeviceList deviceList;

  /**
   * Classes are named as strings, so a misspelt name is not caught at compile time. The Device
   * constructor has already built deviceObjects before this runs from the MultiDevice constructor.
   */
  protected void addMOs() {
    add("SlotList", "shiva.nm.deviceconfig.multi.MultiSlotList");
    add("WANInterfaceList", "shiva.nm.deviceconfig.multi.MultiWANInterfaceList");
    add("FRInterfaceList", "shiva.nm.deviceconfig.multi.MultiFRInterfaceList");
    add("FRCircuitList", "shiva.nm.deviceconfig.multi.MultiFRCircuitList");
    add("FRCircuitGroupList", "shiva.nm.deviceconfig.multi.MultiFRCircuitGroupList");
    add("IPFiltersList","shiva.nm.deviceconfig.multi.MultiIPFiltersList");
    add("LtoL","shiva.nm.deviceconfig.multi.MultiLtoL");
    add("LtoLSiteList","shiva.nm.deviceconfig.multi.MultiLtoLSiteList");
    add("SNMPConf","shiva.nm.deviceconfig.multi.MultiSNMPConf");
    add("Log","shiva.nm.deviceconfig.multi.MultiLog");
    add("PhoneGroupList","shiva.nm.deviceconfig.multi.MultiPhoneGroupList");
    add("UserList","shiva.nm.deviceconfig.multi.MultiUserList");
    add("UserOptions","shiva.nm.deviceconfig.multi.MultiUserOptions");
    add("UserListIPFiltersList","shiva.nm.deviceconfig.multi.MultiUserListIPFiltersList");
    add("TCPIP","shiva.nm.deviceconfig.multi.MultiTCPIP");
    add("DHCP","shiva.nm.deviceconfig.multi.MultiDHCP");
    add("SystemConf","shiva.nm.deviceconfig.multi.MultiSystemConf");
    add("AppleTalk","shiva.nm.deviceconfig.multi.MultiAppleTalk");
    add("Netware","shiva.nm.deviceconfig.multi.MultiNetware");
    add("Bridge","shiva.nm.deviceconfig.multi.MultiBridge");
    add("DialIn","shiva.nm.deviceconfig.multi.MultiDialIn");
    add("DialOut","shiva.nm.deviceconfig.multi.MultiDialOut");
    add("PPP","shiva.nm.deviceconfig.multi.MultiPPP");
    add("Accelerators","shiva.nm.deviceconfig.multi.MultiAccelerators");
    add("Licensing","shiva.nm.deviceconfig.multi.MultiLicensing");
    add("Security","shiva.nm.deviceconfig.multi.MultiSecurity");
    add("SecurID","shiva.nm.deviceconfig.multi.MultiSecurID");
    add("DigitalPathways","shiva.nm.deviceconfig.multi.MultiDigitalPathways");
    add("Accounting","shiva.nm.deviceconfig.multi.MultiAccounting");
    add("GetDate","shiva.nm.devicestats.multi.MultiGetDate");
    add("SetDate","shiva.nm.deviceaction.multi.MultiSetDate");
    add("ClearActivityLog","shiva.nm.deviceaction.multi.MultiClearActivityLog");
    add("DeviceState","shiva.nm.devicestats.multi.MultiDeviceState");
    add("ISDNVariant","shiva.nm.deviceconfig.multi.MultiISDNVariant");
    add("SerialList","shiva.nm.deviceconfig.multi.MultiSerialList");
    add("ApplyChanges","shiva.nm.deviceaction.multi.MultiApplyChanges");
    add("GetConfig","shiva.nm.deviceaction.multi.MultiGetConfig");
    add("GetUserList","shiva.nm.deviceaction.multi.MultiGetUserList");
    add("CheckPassword","shiva.nm.deviceaction.multi.MultiCheckPassword");
    add("SetPassword","shiva.nm.deviceaction.multi.MultiSetPassword");
    add("RebootSystem","shiva.nm.deviceaction.multi.MultiRebootSystem");
    add("T1AutoDetect","shiva.nm.deviceaction.multi.MultiT1AutoDetect");
    add("RealSlotList", "shiva.nm.deviceconfig.multi.MultiRealSlotList");
    add("PluginBundle", "shiva.nm.deviceresource.multi.MultiPluginBundleObject");
    add("DeviceIcon", "shiva.nm.deviceresource.multi.MultiDeviceIcon");
    add("DeviceViews", "shiva.nm.deviceresource.multi.MultiDeviceViews");
    add("SelectionInfo", "shiva.nm.deviceresource.multi.MultiSelectionInfo");
    add("CardsBundle", "shiva.nm.deviceresource.multi.MultiCardsBundle");
  }

  /**
   * deviceList is assigned before addMOs, and the superclass constructor has already created the
   * registry that the add calls use.
   */
  public MultiDevice(DeviceList newDeviceList) {
    deviceList = newDeviceList;
    addMOs();
  }

  /**
   * Starts the group with an empty DeviceList.
   */
  public MultiDevice() { this(new DeviceList()); }

  /**
   * Returns true at the first member that reports modified, skipping null entries. An empty list
   * gives false. The group's own "ConfigFile" entry is not consulted.
   */
  public boolean isModified() {
    Enumeration e = devices();
    while (e.hasMoreElements()) {
      Device device = (Device)e.nextElement();
      if (device != null && device.isModified()) return true;
    }
    return false;
  }

  /**
   * Passes the state to every non-null member and never touches this device's own registry.
   */
  public void setModified(boolean modState) {
    Enumeration e = devices();
    while (e.hasMoreElements()) {
      Device device = (Device)e.nextElement();
      if (device != null) device.setModified(modState);
    }
  }

  public DeviceList getDeviceList() { return deviceList; }

  public Enumeration devices() { return deviceList.elements(); }

  public int numberOfDevices() { return deviceList.size(); }

  /**
   * Every member is checked with isInstance against the first member's class, so subclasses pass.
   * If the first is class A and another is a subclass of A, the result is true; with the order
   * reversed it is false. A null or empty list gives false.
   */
  public boolean allOfSameType() {
    if (deviceList != null && deviceList.size() > 0) {
      return allOfType(deviceList.firstElement().getClass());
    }
    return false;
  }

  /**
   * An empty name or a class that cannot be loaded gives false.
   */
  public boolean allOfType(String typeName) {
    if (typeName != null && typeName.length() > 0) {
      try { return allOfType(Class.forName(typeName)); } catch (ClassNotFoundException cnfe) {}
    }
    return false;
  }

  public boolean allOfType(Device device) {
    if (device != null) return allOfType(device.getClass());
    return false;
  }

  /**
   * An empty group gives true here, unlike allOfSameType, which gives false.
   */
  public boolean allOfType(Class type) {
    Enumeration e = devices();
    while (e.hasMoreElements()) {
      if (!type.isInstance(e.nextElement())) return false;
    }
    return true;
  }

  /**
   * Public here, unlike in Device. setCloseImmediate, setCloseDelayed and setCloseNever call it,
   * so they also push the policy to every member.
   */
  public void setDelayClose(int newDelayClose) {
    super.setDelayClose(newDelayClose);
    Enumeration e = devices();
    while (e.hasMoreElements()) {
      ((Device)e.nextElement()).setDelayClose(newDelayClose);
    }
  }

  /**
   * Members close under their own policies, which setDelayClose keeps equal to this one.
   * Afterwards deviceObjects stays in place and isClosed stays false.
   */
  public void close() {
    if (getDelayClose() == IMMEDIATE) {
      Enumeration e = devices();
      while (e.hasMoreElements()) {
        ((Device)e.nextElement()).close();
      }

      // Registry entries that are not DeviceObject instances are skipped; for the rest, each one's
      // client object is disposed.
      e = deviceObjects.objects();
      while (e.hasMoreElements()) {
        Object obj = e.nextElement();
        if (obj instanceof DeviceObject) {
          ((DeviceObject)obj).getClientObject().dispose();
        }
      }
      System.gc();
    }
  }

} /* MultiDevice */
