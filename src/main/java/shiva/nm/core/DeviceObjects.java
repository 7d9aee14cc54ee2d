/*
 * Keeps a device's objects by key in a Hashtable, with a Vector that holds the same values in the
 * order they were added. A value is either a ready DeviceObject or a Class or class name; lookup
 * builds the object from such a placeholder, passing the device, and swaps it into both
 * containers. numToDo counts the placeholders still waiting to be built. elements() builds every
 * pending one before it enumerates, while objects(), size() and elementAt() see the containers as
 * they are.
 */
package shiva.nm.core;

import com.pelberel.tools.ClassHelpers;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import shiva.nm.device.Device;

public class
DeviceObjects
implements Cloneable, Disposable
{
/**
 * Only entries already built as DeviceObjects get their client objects disposed, each under that
 * client object's lock, and pending placeholders are simply dropped. A second call finds entries
 * null and returns true.
 */
public boolean
dispose() {
  if (entries != null) {
    Enumeration e = objects();
    while (e.hasMoreElements()) {
      Object o = e.nextElement();
      if (o instanceof DeviceObject) {
        ClientObject co = ((DeviceObject)o).getClientObject();
        synchronized(co) {
          co.dispose();
        }
      }
    }
    map.clear();
    map = null;
    entries.removeAllElements();
    entries = null;
    device = null;
  }
  return true;
}

public
DeviceObjects(Device device) {
  this.device = device;
}

	// Fully instantiated DeviceObject passed in.
public void
add(DeviceObject obj) {
  // The key is the object's own client object name.
  String key = obj.getClientObjectName();
  add(key, obj);
}
public void
add(String key, DeviceObject obj) {
  addInternal(key, obj);
}
/* a Class or class name is instantiated lazily on lookup */
public void
add(String key, Class type) {
  numToDo++;
  addInternal(key, type);
}
public void 
add(String key, String type) {
  numToDo++;
  addInternal(key, type);
}
/*--------------*/
public ClientObject
get(String key) {
  // Goes through lookup, so a pending placeholder is built here; returns null when the key is
  // absent or building fails.
  DeviceObject obj = lookup(key);
  if (obj != null) return obj.getClientObject();
  else return null;
}
/*--------------*/
public Object
getObject(String key) {
  // Reads the stored value as is, so a key still holding a Class or a name yields null.
  Object obj = lookupPrivate(key);
  if (obj instanceof DeviceObject)
    return ((DeviceObject)obj).getClientObject();
  else return null;
}
public int 
size() {
  return entries.size();
}
public DeviceObject
elementAt(int index) {
  // The cast needs the entry at index to be built already; a pending Class or name throws
  // ClassCastException.
  return (DeviceObject)(entries.elementAt(index));
}
/*--------------*/
public boolean
isValid(String key) {
  boolean valid = false;
  // True means the key is unused, e.g. isValid("x") turns false once add("x", ...) has run.
  if (map.containsKey(key)) valid = false;
  else valid = true;
  return valid;
}
/**/
public DeviceObject 
lookup(String key) {
  DeviceObject deviceObject = null;
  Object object = lookupPrivate(key);
  if (object instanceof DeviceObject)
    deviceObject = (DeviceObject)object;
  else if (object instanceof Class)
    deviceObject = getDeviceObject(((Class)object), key);
  else if (object instanceof String)
    deviceObject = getDeviceObject(((String)object), key);
  return deviceObject; 
}
private Object
lookupPrivate(String key) { 
  return (map.get(key));
}
/**/
private DeviceObject
getDeviceObject(Class type, String key) {
  // If the factory returns null, the placeholder stays and numToDo is unchanged, so the next
  // lookup tries again.
  DeviceObject o = (DeviceObject)ClassHelpers.newInstance(type, device);
  if (o != null) {
    numToDo--;
    addInternal(key, o);
  }
  return o;
}
private DeviceObject
getDeviceObject(String type, String key) {
  DeviceObject o = (DeviceObject)ClassHelpers.createFromName(type, device);
  if (o != null) {
    numToDo--;
    addInternal(key, o);
  }
  return o;
}
/**/
private void
addInternal(String key, Object obj) {
  // Removing the old value first keeps map and entries one-to-one; a replaced key moves to the
  // end, e.g. adding a, b, then a again gives the order b, a.
  Object o = lookupPrivate(key);
  if (o != null) {
    map.remove(key);
    entries.removeElement(o);
  }
  map.put(key, obj);
  entries.addElement(obj);
}
/**/
public Enumeration
objects() {
  return entries.elements();
}
/**/
private void 
instantiateAll() {
  // With numToDo at zero no key is looked up; it is reset to zero afterwards even if some builds
  // failed.
  if (numToDo > 0) {
    Enumeration e = map.keys();
    while (e.hasMoreElements()) {
      String key = (String)e.nextElement();
      if (key != null) lookup(key);
      }
    }
  numToDo = 0;
}
public Enumeration
elements() {
  instantiateAll();
  return entries.elements();
}
	
public String
toString() {
  String dump = getClass().getName() + ":\n size=" + size();
  for (int i = 0; i < size(); i++) {
    dump = dump + "\n " + entries.elementAt(i).toString();
    }
  return dump;
}
public Object
clone()
{
  try {
	  DeviceObjects mo = (DeviceObjects)super.clone();
	  // Copying the containers means adds on the clone leave this one unchanged, but both still
	  // share the stored objects and the device.
	  mo.map =  (Hashtable) map.clone();
	  mo.entries = (Vector) entries.clone();
	  return mo;
    }
  catch (CloneNotSupportedException e) {
    return null;
    }
}
private Hashtable map = new Hashtable(); /* objects area Hashtable */
private Vector entries = new Vector(); /* objects area Vector of entries into map*/
Device device; /* save the device for any DeviceObjects created*/
private int numToDo; /* the number of objects awaiting instantiation */
}
