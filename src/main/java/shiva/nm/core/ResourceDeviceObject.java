/*
 * A DeviceObject that keeps its Device and writes values into its client object.
 */
package shiva.nm.core;

import shiva.nm.device.Device;

public abstract class ResourceDeviceObject 
extends DeviceObject{
public
ResourceDeviceObject(Device device){
	super();
  this.device = device;
	}
protected Device
getDevice() {
  return device;
  }
protected void
set(Object obj) {
  // The value is stored under the client object's own name, so a client object must be set.
  ClientObject clientObject = getClientObject();
  String clientObjectName = clientObject.getClientObjectName();
  getClientObject().set(clientObjectName, obj);
  }
public boolean
dispose(){
  super.dispose();
  device = null;
  return true;
  }
private Device device;
}
