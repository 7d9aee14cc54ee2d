/*
 * Combines two devices' port lists into one MultiDevice view. It checks that values show agreement
 * or disagreement between the members and that writes reach each member and its config file. It
 * also checks that failures are reported and that combining leaves the members' own objects alone.
 * The field initialisers give each test fresh devices, and @Before reads both lists; combined()
 * builds the multi device afterwards, so it sees the read entries.
 */
package shiva.nm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import shiva.nm.core.ConfigFixtures.MultiPortList;
import shiva.nm.core.ConfigFixtures.PortList;
import shiva.nm.core.ConfigFixtures.PortListDO;
import shiva.nm.device.Device;
import shiva.nm.device.MultiDevice;
import shiva.nm.primitives.ConInt;
import shiva.nm.primitives.Primitive;

public class MultiConfigTest {

  /**
   * Port1's Name agrees across the members but its Speed differs (9600 against 38400); Port2
   * exists only in first, Port3 only in second.
   */
  private Device first = ConfigFixtures.device(
      "[Port*]\nSpeed=9600\nName=default\n[Port1]\nSpeed=9600\nName=uplink\n[Port2]\nSpeed=19200\nName=modem\n");
  private Device second = ConfigFixtures.device(
      "[Port*]\nSpeed=9600\nName=default\n[Port1]\nSpeed=38400\nName=uplink\n[Port3]\nName=extra\n");
  private MultiDevice multi;

  @Before
  public void read() {
    ((ConfigObject) first.get("PortList")).readDevice();
    ((ConfigObject) second.get("PortList")).readDevice();
  }

  /**
   * Also stores the multi device in the field used by the modified-state test.
   */
  private PortList combined() {
    DeviceList members = new DeviceList();
    members.addElement(first);
    members.addElement(second);
    multi = new MultiDevice(members);
    multi.add("PortList", new MultiPortList(multi));
    return (PortList) multi.get("PortList");
  }

  private static ConfigObject port(Device device, String name) {
    return ((PortList) device.get("PortList")).findName(name);
  }

  @Test
  public void combinesTheMembersAndWritesEditsBackToEach() {
    PortList ports = combined();
    // Only Port1 is in both members, so the combined list holds one entry.
    assertEquals(1, ports.size());
    ConfigObject port1 = ports.findName("Port1");
    assertEquals("uplink", port1.get("Name").toString());
    // Disagreeing member values show as a tristate primitive whose text is "tristate".
    assertTrue(((Primitive) port1.get("Speed")).isTristate());
    assertEquals("tristate", port1.get("Speed").toString());

    ((ConInt) port1.get("Speed")).setValue(57600);
    // One setValue on the combined entry reaches both members' objects and second's config file,
    // while entries that only one member has keep their values.
    assertTrue(ports.writeDevice());

    assertEquals("57600", port(first, "Port1").get("Speed").toString());
    assertEquals("57600", port(second, "Port1").get("Speed").toString());
    assertEquals("57600", ((ConfigFile) second.get("ConfigFile")).getExistingSection("Port1").getValue("Speed"));
    assertEquals("modem", port(first, "Port2").get("Name").toString());
    assertEquals("extra", port(second, "Port3").get("Name").toString());
  }

  @Test
  public void aFailedMemberWriteIsReportedAndTheOthersAreStillWritten() {
    // The replacement wrapper fails every file write; it starts empty, so it is read again before
    // combining.
    first.add("PortList", new PortListDO(first) {
      public boolean writeFile(ConfigFile cf) { return false; }
    });
    ((ConfigObject) first.get("PortList")).readDevice();
    PortList ports = combined();
    ((ConInt) ports.findName("Port1").get("Speed")).setValue(57600);
    // The combined write reports false, yet second's file still receives the new speed.
    assertFalse(ports.writeDevice());
    assertEquals("57600", ((ConfigFile) second.get("ConfigFile")).getExistingSection("Port1").getValue("Speed"));
  }

  @Test
  public void combiningLeavesTheMembersValuesAndLimitsAlone() {
    ConInt firstSpeed = (ConInt) port(first, "Port1").get("Speed");
    ((ConInt) port(second, "Port1").get("Speed")).getLimits().high = 50000;
    PortList ports = combined();
    assertEquals(50000, ((ConInt) ports.findName("Port1").get("Speed")).max());
    // first's own primitive keeps its limit of 115200, its value and its assigned state after
    // combining.
    assertEquals(115200, firstSpeed.max());
    assertEquals(9600, firstSpeed.getValue());
    assertTrue(firstSpeed.isAssigned());
  }

  @Test
  public void removingTheCombinedDefaultClearsTheMembersDefaults() {
    PortList ports = combined();
    assertEquals("9600", ports.getDefaultEntry().get("Speed").toString());
    // Clearing the combined default and writing clears both members' defaults.
    ports.setDefaultEntry(null);
    ports.writeDevice();
    assertNull(((PortList) first.get("PortList")).getDefaultEntry());
    assertNull(((PortList) second.get("PortList")).getDefaultEntry());
  }

  @Test
  public void modifiedStateAndTypeFollowTheMembers() {
    combined();
    assertTrue(multi.allOfType(Device.class));
    // allOfType holds only when every member is of the class; these members are plain Devices, not
    // MultiDevices.
    assertTrue(!multi.allOfType(MultiDevice.class));
    assertTrue(!multi.isModified());
    // Setting the multi device modified marks both members modified.
    multi.setModified(true);
    assertTrue(first.isModified() && second.isModified() && multi.isModified());
    // A name not registered on the multi device gives null.
    assertNull(multi.get("SlotList"));
  }
}
