/*
 * A ClientObject tied to a ResourceDeviceObject that it disposes along with itself.
 */
package shiva.nm.core;

public abstract class ResourceClientObject extends ClientObject {
public ResourceClientObject(ResourceDeviceObject deviceResource) {
	super();

  this.resourceDeviceObject = deviceResource;
	}
protected ResourceDeviceObject getResourceDeviceObject() {
	return resourceDeviceObject;
	}
public boolean 
dispose(){
  super.dispose();
  // Needs a non-null resource; the device object is disposed after this object.
  resourceDeviceObject.dispose();
  return true;
  }
private ResourceDeviceObject resourceDeviceObject;
}
