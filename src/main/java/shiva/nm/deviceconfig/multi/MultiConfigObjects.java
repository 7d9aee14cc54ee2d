/*
 * Presents one combined configuration over all devices of a MultiDevice. From each device in its
 * list it takes the config object stored under this object's client object name and keeps it in
 * objects. The client object is the combined view: readDevice folds the per-device values into it
 * through combineMultiDevice, while writeDevice and whatsWrong first push it back out through
 * updateMultiDevice. Per-device objects are fetched lazily on the first getClientObject call; the
 * read, write and check methods work only on what objects already holds.
 */
package shiva.nm.deviceconfig.multi;

import java.util.Vector;

import shiva.nm.core.ClientObject;
import shiva.nm.core.ConfigFile;
import shiva.nm.core.ConfigObject;
import shiva.nm.core.Configurable;
import shiva.nm.core.DeviceList;
import shiva.nm.core.DeviceObject;
import shiva.nm.core.ErrorList;
import shiva.nm.device.Device;
import shiva.nm.device.MultiDevice;

public abstract class MultiConfigObjects extends DeviceObject implements Configurable
{
  protected Vector objects = new Vector();
  protected MultiDevice container;
  protected DeviceList deviceList;

  public MultiConfigObjects(MultiDevice multiDevice)
  {
  	super();
  	container = multiDevice;
    deviceList = multiDevice.getDeviceList();
  }

  protected MultiConfigObjects(MultiDevice container, MultiConfigObjects other)
  {
  	this(container);
  	// The other's client object is cloned with this as argument, then its per-device objects are
  	// copied in.
  	setClientObject((ClientObject)((ConfigObject)other.getClientObject()).clone(this));
    copy(other);
  }

  /**
   * The vector is stored by reference; while it is non-empty, fetchObjects does not fetch again.
   */
  public void setRelatedObjects(Vector confObjs)
  {
  	objects = confObjs;
  }

  public Vector getRelatedObjects()
  {
  	return objects;
  }

  /**
   * Refills the existing vector in place with a copy of each of another's per-device objects, so
   * holders of getRelatedObjects see the new contents. The return goes through
   * super.getClientObject, so no fetch is triggered.
   */
  public Object copy(MultiConfigObjects another)
  {
    int           i;
    Vector        anotherObjects;
    ConfigObject  con;

    objects.removeAllElements();
    anotherObjects = another.objects;
    for (i=0; i<anotherObjects.size(); i++) {
      con = (ConfigObject) anotherObjects.elementAt(i);
      objects.addElement(con.copy());
    }
    setRelatedObjects(objects);
    return super.getClientObject();
  }

  /**
   * Fetching happens only while objects is empty. A device without the named object empties the
   * list and returns false, so the next call retries from the start. An empty device list adds
   * nothing and passes an empty vector to combineMultiDevice.
   */
  protected boolean fetchObjects()
  {     
    int            i;
    Device        device;
    ConfigObject   confObj;

    if (objects.size() == 0) {
      for (i = 0; i < deviceList.size(); i++) {
        device = (Device) deviceList.elementAt( i );
        confObj=getConfigObject(device);
        if (confObj == null) {
          objects.removeAllElements();
          return( false );
        } else {
          objects.addElement(confObj);
        }
      } 
      ((ConfigObject)clientObject).combineMultiDevice(objects);
      return true;
    }

    return true;
  }

  public ClientObject getClientObject()
  {
    // Null means some device lacks its config object.
    if (!fetchObjects()) return null;
    return super.getClientObject();
  }

  /**
   * Stops at the first failed device read and then skips recombining, so the combined view keeps
   * its earlier values; on success the fresh per-device values are recombined.
   */
  public boolean readDevice()
  {
    int i;
    ConfigObject confObj;
    for (i = 0; i < objects.size(); i++) {
      confObj = (ConfigObject) objects.elementAt( i );
      if (!confObj.readDevice()) return false;
    }
    ((ConfigObject)clientObject).combineMultiDevice(objects);
    return true;
  }

  /**
   * The combined values are pushed into every per-device object before each one writes. Every
   * device is written; false tells that at least one write failed.
   */
  public boolean writeDevice()
  {
    int i;
    ConfigObject confObj;
    boolean written = true;
    
    ((ConfigObject)clientObject).updateMultiDevice(objects, true);

    for (i = 0; i < objects.size(); i++) {
      confObj = (ConfigObject) objects.elementAt( i );
      if (!confObj.writeDevice()) written = false;
    }
    return written;
  }
  
  /**
   * Pushes the combined values out with the flag false before each per-device object checks
   * itself; the errors are merged, and null means none were found.
   */
  public ErrorList whatsWrong()
  {
  	int i;
  	ConfigObject confObj;
  	ErrorList whatsWrong;
  	ErrorList errorList = new ErrorList();
    
    ((ConfigObject)clientObject).updateMultiDevice(objects, false);

  	for (i = 0; i < objects.size(); i++) {
  		confObj = (ConfigObject) objects.elementAt(i);
  		whatsWrong = confObj.whatsWrong();
  		if (whatsWrong != null) {
  			errorList.addErrorList(whatsWrong);
  		}
  	}
  	return errorList.size() == 0 ? null : errorList;
  }

  /**
   * The per-device object is the one stored in the device under this object's client object name.
   */
  public ConfigObject getConfigObject(Device device)
  {
    return (ConfigObject) device.get(this.getClientObjectName());
  }

  /**
   * Files are not supported for the combined object; both methods report failure.
   */
  public boolean readFile(ConfigFile cf) { return false; }
  public boolean writeFile(ConfigFile cf) { return false; }

  public abstract Object copy();
}
