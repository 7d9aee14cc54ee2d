package shiva.nm.device;

import shiva.nm.core.DeviceObject;
import shiva.nm.core.DeviceSNMP;
import shiva.nm.core.SNMP;

/**
 * A device as the library's users register it: its AddressInfo, the shared SNMP under "SNMP" and
 * its session under "ClientSnmpSession".
 */
public class AgentDevice extends Device {
  public AgentDevice(String host, String community) {
    AddressInfo addressInfo = new AddressInfo();
    addressInfo.setHost(host);
    addressInfo.setCommunity(community);
    DeviceObject address = new DeviceObject();
    address.setClientObject(addressInfo);
    add("AddressInfo", address);
    add("SNMP", DeviceSNMP.class);
    add("ClientSnmpSession", DeviceSnmpSession.class);
  }

  public AddressInfo address() {
    return (AddressInfo) get("AddressInfo");
  }

  /** Loads the MIB of the test data (the first columns of the interfaces table). */
  public void loadTestMib() {
    if (((SNMP) get("SNMP")).loadMib("src/test/resources/TEST-IF-MIB.txt") == null)
      throw new IllegalStateException("test MIB not loaded");
  }
}
