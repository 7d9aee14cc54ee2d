/*
 * Tests Device's registry of client objects. Objects can be added as a DeviceObject instance, by
 * class, or by class name. Later tests cover lookup by name, enumeration, the modified flag and
 * the three close modes.
 */
package shiva.nm.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import org.junit.Test;

import com.pelberel.nm.core.Collector;

import shiva.nm.core.ConfigFile;
import shiva.nm.core.DeviceConfigFile;
import shiva.nm.core.DeviceObject;
import shiva.nm.core.DeviceSNMP;

public class DeviceTest {

  @Test
  public void registersObjectsByInstanceClassAndName() {
    Device device = new Device() {};
    DeviceObject address = new DeviceObject();
    address.setClientObject(new AddressInfo());
    // Added without a name, the object is later found under "AddressInfo".
    device.add(address);
    device.add("ConfigFile", DeviceConfigFile.class);
    device.add("Collector", "com.pelberel.nm.core.DeviceCollector");
    // A class name that cannot be loaded makes get return null instead of throwing.
    device.add("Missing", "shiva.nm.deviceconfig.multi.NoSuchObject");
    // Before any get, a by-class entry is held as the class itself.
    assertTrue(device.deviceObjects.toString().contains("class shiva.nm.core.DeviceConfigFile"));

    assertSame(address.getClientObject(), device.get("AddressInfo"));
    Collector collector = (Collector) device.get("Collector");
    assertSame(device, collector.getDevice());
    // The object built on the first get is kept, so the same instance comes back.
    assertSame(collector, device.get("Collector"));
    assertNull(device.get("Missing"));

    int count = 0;
    for (Enumeration e = device.elements(); e.hasMoreElements();)
      if (e.nextElement() instanceof DeviceObject)
        count++;
    // Three of the four registrations enumerate as DeviceObject instances.
    assertEquals(3, count);

    assertFalse(device.isModified());
    ConfigFile cf = (ConfigFile) device.get("ConfigFile");
    cf.parse("[A]\nX=1\n".getBytes());
    cf.getSection("A").setLine("X", "2");
    // Editing a line of the ConfigFile marks the device as modified.
    assertTrue(device.isModified());
    device.setModified(false);
    assertFalse(device.isModified());
  }

  @Test
  public void closeReleasesTheObjectsOnlyWhenImmediate() {
    Device device = new Device() {};
    device.add("SNMP", DeviceSNMP.class);
    // Only the immediate mode closes the device; under the never and delayed modes it stays open
    // and keeps its objects.
    device.setCloseNever();
    device.close();
    assertFalse(device.isClosed());
    assertNotNull(device.get("SNMP"));
    device.setCloseDelayed();
    device.close();
    assertFalse(device.isClosed());
    device.setCloseImmediate();
    device.close();
    assertTrue(device.isClosed());
  }
}
