import java.util.Vector;

import Snmp.SnmpSession;

import shiva.nm.core.ClientSnmpSession;
import shiva.nm.core.ConfigFile;
import shiva.nm.core.DeviceObject;
import shiva.nm.core.DeviceSNMP;
import shiva.nm.core.SNMP;
import shiva.nm.device.AddressInfo;
import shiva.nm.device.Device;
import shiva.nm.device.DeviceSnmpSession;

/**
 * Plays the library's caller: reads a device over SNMP and edits a config file. The device's host
 * comes from the system property host (default localhost).
 */
public class Example {

  static class ExampleDevice extends Device {
    ExampleDevice(String host) {
      AddressInfo addressInfo = new AddressInfo();
      addressInfo.setHost(host);
      DeviceObject addressObject = new DeviceObject();
      addressObject.setClientObject(addressInfo);
      add("AddressInfo", addressObject);
      add("SNMP", new DeviceSNMP());
      add("ClientSnmpSession", DeviceSnmpSession.class);
    }
  }

  public static void main(String[] args) {
    Device device = new ExampleDevice(System.getProperty("host", "localhost"));
    SNMP snmp = (SNMP) device.get("SNMP");
    SnmpSession sess = ((ClientSnmpSession) device.get("ClientSnmpSession")).getSession();
    String sysDescr = (sess == null) ? null : snmp.getVariable(sess, "1.3.6.1.2.1.1.1.0");
    if (sysDescr == null) {
      System.err.println("The device does not answer");
      System.exit(1);
    }
    System.out.println("sysDescr: " + sysDescr);

    // ifIndex and ifDescr, the first two columns of the interfaces table's entry
    Vector rows = snmp.getTable(sess, "1.3.6.1.2.1.2.2.1", 2);
    for (int i = 0; i < rows.size(); i++) {
      String[] row = (String[]) rows.elementAt(i);
      System.out.println("interface " + row[0] + ": " + row[1]);
    }

    ConfigFile cf = new ConfigFile("[System]\nName=router\nContact=\"the admin\"\n".getBytes());
    cf.getSection("System").setLine("Contact", "noc desk");
    System.out.print(new String(cf.getChangesAsByte()));

    device.close();
    System.exit(0);
  }
}
