/*
 * A DeviceObject whose client object is the SNMP instance from ClientSNMPCache.
 */
package shiva.nm.core;

public class
DeviceSNMP 
extends DeviceObject
{
public 
DeviceSNMP() {
  super();
  // The snmp field initializer has already run after super(), so it is set here.
  setClientObject(snmp);
}
protected SNMP snmp = ClientSNMPCache.getSNMP();
}
