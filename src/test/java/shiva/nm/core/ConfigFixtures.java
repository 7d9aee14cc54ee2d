/*
 * Builds a small device model from config objects with typed parameters and CFDeviceObject
 * wrappers that read and write them as config-file sections. It includes a list of numbered Port
 * sections with Port* defaults, multi-device counterparts of the port list, and a reboot flag.
 * device(text) parses text into the device's ConfigFile and registers the wrappers under the names
 * the tests fetch. The tests then call readDevice and writeDevice on the fetched objects and
 * inspect that same ConfigFile.
 */
package shiva.nm.core;

import shiva.nm.clientstats.RebootFlag;
import shiva.nm.device.Device;
import shiva.nm.device.MultiDevice;
import shiva.nm.deviceconfig.multi.MultiConfigObjects;
import shiva.nm.primitives.Bool;
import shiva.nm.primitives.ConInt;
import shiva.nm.primitives.ConString;

import com.pelberel.nm.core.data.DataSource;

/**
 * Config objects as the device models define them: a system section, a list of numbered "Port"
 * sections with their "Port*" defaults, the multi-device views of the list, and a RebootFlag.
 */
class ConfigFixtures {

  /** A port: Speed needs a reboot when changed, Name does not. */
  static class Port extends ConfigObject {
    /**
     * Number accepts 0 to 99, and the tests show it filled from the digits of the section name, so
     * Port1 gives 1; Speed accepts 300 to 115200; Name accepts up to 20 characters.
     */
    Port(Configurable container) {
      super(container);
      set("Number", new ConInt(null, 0, 99));
      set("Speed", new ConInt(null, 300, 115200));
      set("Name", new ConString(null, 0, 20, false));
    }
  }

  /**
   * Binds one Port to a section; the two-argument constructor builds from src, and copy returns
   * the new wrapper's Port rather than the wrapper itself.
   */
  static class PortDO extends CFDeviceObject {
    PortDO(Device device) {
      super(device);
      setClientObject(new Port(this));
    }
    PortDO(Device device, PortDO src) { super(device, src); }
    public boolean readFile(ConfigFile cf) { return readNumberedSection(cf); }
    /**
     * Writing names the numbered section with the "Port" prefix.
     */
    public boolean writeFile(ConfigFile cf) { return writeNumberedSection(cf, "Port"); }
    public ErrorList whatsWrong() { return null; }
    public Object copy() { return new PortDO(device, this).getClientObject(); }
  }

  static class PortList extends ConfigList {
    PortList(ConfigListable container) { super(container); }
    /**
     * Only Port instances count as valid entries of this list.
     */
    protected boolean isValid(ConfigObject entry) { return entry instanceof Port; }
  }

  /**
   * Maps the whole list onto the Port sections through readList and writeList; as a ConfigListable
   * it creates entries itself, and findFree returning -1 and the null error lists mean no slot
   * search and no validation.
   */
  static class PortListDO extends CFDeviceObject implements ConfigListable {
    PortListDO(Device device) {
      super(device);
      setClientObject(new PortList(this));
    }
    PortListDO(Device device, PortListDO src) { super(device, src); }
    public boolean readFile(ConfigFile cf) { return readList(cf, "Port"); }
    public boolean writeFile(ConfigFile cf) { return writeList(cf, "Port"); }
    public ErrorList whatsWrong() { return null; }
    public Object copy() { return new PortListDO(device, this).getClientObject(); }
    public ErrorList whatsWrongWithEntry(ConfigObject entry) { return null; }
    /**
     * Each new entry gets its own PortDO on the same device, and only that wrapper's Port is
     * handed back.
     */
    public ConfigObject newEntry() { return (ConfigObject) new PortDO(device).getClientObject(); }
    public int findFree() { return -1; }
  }

  static class SystemConf extends ConfigObject {
    SystemConf(Configurable container) {
      // Name must have 1 to 30 characters, and Contact 0 to 30.
      super(container);
      set("Name", new ConString(null, 1, 30, false));
      set("Contact", new ConString(null, 0, 30, false));
    }
  }

  static class SystemDO extends CFDeviceObject {
    SystemDO(Device device) {
      super(device);
      setClientObject(new SystemConf(this));
    }
    /**
     * Reads and writes the single section named System; copy returns null, so this object offers
     * no duplicate.
     */
    public boolean readFile(ConfigFile cf) { return readSection(cf, "System"); }
    public boolean writeFile(ConfigFile cf) { return writeSection(cf, "System"); }
    public ErrorList whatsWrong() { return null; }
    public Object copy() { return null; }
  }

  /** The device's reboot flag; the firmware does not report it itself. */
  static class RebootFlagDO extends StatsDeviceObject implements Statsable {
    RebootFlagDO(Device device) {
      super(device);
      RebootFlag flag = new RebootFlag(this);
      // Both flags start false, and readDevice and refresh succeed without reading anything, so
      // the flag only changes when something else sets it.
      flag.set("FirmwareSupported", new Bool(false));
      flag.set("RebootFlag", new Bool(false));
      setClientObject(flag);
    }
    public boolean readDevice() { return true; }
    public boolean refresh(DataSource s) { return true; }
    public Object copy() { return null; }
  }

  /** A device with a config file holding text, and the objects above. */
  static Device device(String text) {
    // Starts from a bare anonymous Device.
    Device device = new Device() {};
    // The ConfigFile is registered by class, then fetched and filled with the parsed text before
    // the objects that read from it are added.
    device.add("ConfigFile", DeviceConfigFile.class);
    ((ConfigFile) device.get("ConfigFile")).parse(text.getBytes());
    device.add("PortList", new PortListDO(device));
    device.add("System", new SystemDO(device));
    device.add("RebootFlag", new RebootFlagDO(device));
    return device;
  }

  /** One port of the combined list, bound to the multi device. */
  static class MultiPort extends MultiConfigObjects {
    MultiPort(MultiDevice md) {
      super(md);
      // The Port is bound to the multi device, not to any one member.
      setClientObject(new Port(this));
    }
    MultiPort(MultiDevice md, MultiPort other) { super(md, other); }
    public Object copy() { return new MultiPort(container, this).clientObject; }
  }

  static class MultiPortList extends MultiConfigObjects implements ConfigListable {
    MultiPortList(MultiDevice md) {
      super(md);
      setClientObject(new PortList(this));
    }
    /**
     * Tells the combined list which object of each member device to merge: that device's PortList.
     */
    public ConfigObject getConfigObject(Device device) { return (ConfigObject) device.get("PortList"); }
    public Object copy() { return null; }
    public ErrorList whatsWrongWithEntry(ConfigObject entry) { return null; }
    /**
     * New entries of the combined list are Ports bound to the multi device.
     */
    public ConfigObject newEntry() { return (ConfigObject) new MultiPort(container).clientObject; }
    public int findFree() { return -1; }
  }
}
