/*
 * Pairs a Device with a StringMap of error details, which ErrorList collects; toString prints the
 * device's host, a tab, then the map.
 */
package shiva.nm.core;

import shiva.nm.device.AddressInfo;
import shiva.nm.device.Device;
import shiva.nm.primitives.StringMap;

public class ErrorEntry implements Disposable{

Device device;
StringMap error;

public boolean dispose() {
  device = null;
  if (error != null) {
    error.dispose();
    error = null;
    }
  return true;
}
public ErrorEntry(Device device, StringMap error){
  setDevice(device);
  setError(error);
}

public void
setDevice(Device device) {
  this.device = device;
}
public Device
getDevice() {
  return device;
}
public void
setError(StringMap error) {
  this.error = error;
}

public StringMap
getError() {
  return error;
}
public String
toString() {
  // Needs a non-null device whose "AddressInfo" entry is an AddressInfo, and a non-null error.
  AddressInfo addressInfo = (AddressInfo)(device.get("AddressInfo"));
  return addressInfo.getHost() + "\t" + this.getError().map();
}
}
