/*
 * Drives config objects through a device from ConfigFixtures. Sections are read into the PortList
 * or the System object, primitives are edited and written back, and the device's ConfigFile is
 * then checked for removed sections, change text and modified state; the reboot flag is checked as
 * well. The edit helper both sets a value and marks it modified, and only modified values appear
 * in the written changes.
 */
package shiva.nm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import shiva.nm.clientstats.RebootFlag;
import shiva.nm.core.ConfigFixtures.PortList;
import shiva.nm.device.Device;
import shiva.nm.device.event.ConfigDeviceEvent;
import shiva.nm.device.event.ConfigDeviceEventListener;
import shiva.nm.primitives.Primitive;

public class ConfigObjectTest {

  /**
   * Port* holds the defaults, so Port1, which lacks Speed, reads 9600; Port10 checks that a
   * removal of Port1 leaves a longer name with the same prefix alone.
   */
  static final String TEXT =
      "[System]\nName=edge\nContact=noc\n" +
      "[Port*]\nSpeed=9600\nName=default\n" +
      "[Port1]\nName=uplink\n" +
      "[Port2]\nSpeed=19200\nName=modem\n" +
      "[Port10]\nName=spare\n";

  static String value(ConfigObject co, String name) {
    return co.get(name).toString();
  }

  /**
   * init alone would leave the primitive unmodified; setModified is what puts the value into the
   * written changes.
   */
  static void edit(ConfigObject co, String name, String value) {
    Primitive p = (Primitive) co.get(name);
    p.init(value);
    p.setModified(true);
  }

  @Test
  public void readsEditsAndWritesConfigObjectsThroughTheDevice() {
    Device device = ConfigFixtures.device(TEXT);
    PortList ports = (PortList) device.get("PortList");
    final Vector events = new Vector();
    ports.addDeviceEventListener(new ConfigDeviceEventListener() {
      public void processConfigDeviceEvent(ConfigDeviceEvent e) {
        events.addElement(new Integer(e.getID()));
      }
    });

    // Three entries result (Port1, Port2 and Port10), because Port* becomes the default entry
    // rather than a member.
    assertTrue(ports.readDevice());
    assertEquals(3, ports.size());
    ConfigObject port1 = ports.findName("Port1");
    assertEquals("uplink", value(port1, "Name"));
    assertEquals("9600", value(port1, "Speed"));
    // Number comes from the section name: "Port1" gives 1.
    assertEquals("1", value(port1, "Number"));
    assertEquals("19200", value(ports.findName("Port2"), "Speed"));
    assertEquals("9600", value(ports.getDefaultEntry(), "Speed"));
    assertFalse(ports.isModified());

    edit(ports.findName("Port2"), "Name", "dialup");
    ports.removeElement(port1);
    // The write drops Port1's section and writes Port2's modified Name only; Port10 is untouched.
    assertTrue(ports.writeDevice());

    ConfigFile cf = (ConfigFile) device.get("ConfigFile");
    assertFalse(cf.hasSection("Port1"));
    // Port10 survives although its name starts with Port1, so removal matches whole names.
    assertTrue(cf.hasSection("Port10"));
    assertEquals("[Port1]", cf.getRemovedSectionsNames().toString());
    String changes = new String(cf.getChangesAsByte());
    assertTrue(changes, changes.contains("[Port2]\nName=dialup\n"));
    assertFalse(changes, changes.contains("Speed"));
    assertFalse(changes, changes.contains("spare"));
    assertTrue(device.isModified());
    // Only Name changed, and Name does not need a reboot, so the flag stays down.
    assertFalse(((RebootFlag) device.get("RebootFlag")).getRebootFlag());
    // Exactly one DEVICE_READ and then one DEVICE_WRITE reach the listener, in that order.
    assertEquals("[" + ConfigDeviceEvent.DEVICE_READ + ", " + ConfigDeviceEvent.DEVICE_WRITE + "]",
                 events.toString());
  }

  @Test
  public void aParamRegisteredByTypeNameIsCopiedAndLeftOutOfTheModifiedCheck() {
    ConfigObject system = (ConfigObject) ConfigFixtures.device(TEXT).get("System");
    // The parameter is registered by its type name as a plain string; clone carries that string
    // over as is, and the modified check passes over it.
    system.getParamObjects().add("Mode", "ConString");
    assertEquals("ConString", ((ConfigObject) system.clone()).get("Mode"));
    system.setModified(false);
    assertFalse(system.isModified());
  }

  @Test
  public void removingAnEntryRemovesThatVeryEntryNotAnEqualOne() {
    // PortAnn and PortEve have equal contents, so only a removal by identity drops PortEve; a
    // removal by equality would drop PortAnn, the first equal entry.
    Device device = ConfigFixtures.device("[PortAnn]\nSpeed=9600\n[PortBob]\nSpeed=19200\n[PortEve]\nSpeed=9600\n");
    PortList ports = (PortList) device.get("PortList");
    ports.readDevice();
    ports.removeElement(ports.findName("PortEve"));
    ports.writeDevice();
    ConfigFile cf = (ConfigFile) device.get("ConfigFile");
    assertTrue(cf.hasSection("PortAnn"));
    assertFalse(cf.hasSection("PortEve"));
  }

  @Test
  public void changeThatNeedsARebootRaisesTheDevicesRebootFlag() {
    Device device = ConfigFixtures.device(TEXT);
    ConfigObject system = (ConfigObject) device.get("System");
    system.readDevice();
    // Contact does not need a reboot, so writing it leaves the flag down.
    edit(system, "Contact", "ops");
    system.writeDevice();
    RebootFlag flag = (RebootFlag) device.get("RebootFlag");
    assertFalse(flag.getRebootFlag());

    PortList ports = (PortList) device.get("PortList");
    ports.readDevice();
    // A Speed change does need a reboot: the write raises the flag and puts 38400 into Port10's
    // section.
    edit(ports.findName("Port10"), "Speed", "38400");
    ports.writeDevice();
    assertTrue(flag.getRebootFlag());
    assertEquals("38400", ((ConfigFile) device.get("ConfigFile")).getExistingSection("Port10").getValue("Speed"));
  }

  @Test
  public void readingAnAbsentSectionReportsFalseAndAddsNothing() {
    Device device = ConfigFixtures.device("[Other]\nX=1\n");
    ConfigObject system = (ConfigObject) device.get("System");
    // The value is set before reading; the failed read keeps it and adds no System section to the
    // file.
    edit(system, "Name", "kept");
    assertFalse(system.readDevice());
    assertEquals("kept", value(system, "Name"));
    assertFalse(((ConfigFile) device.get("ConfigFile")).hasSection("System"));
  }
}
