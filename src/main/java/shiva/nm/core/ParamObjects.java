package shiva.nm.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import shiva.nm.dialogs.utils.Assert;
import shiva.nm.primitives.Primitive;
import shiva.nm.utilities.Trace;

/**
 * This object contains a Hashtable of ParamObjects and a Vector
 * which maintains the order of the elements.
 *
 * The method "getPrimitivesOnly" and "getClientObjectsOnly" will return
 * a vector, which have the objects in the order they were added.
 * The Hashtable does not keep that order; only the Vector "entries" does.
 */
public class ParamObjects implements Cloneable, Modifiable, Disposable {
private Hashtable map = new Hashtable(30); /* objects area Hashtable */
private MyVector entries = new MyVector(); /* ParamObject area */



/**
 * Registers an id with the variable type of object as its param.
 * A later "set" call with the same id replaces the param.
 * Adding an id that already exists is reported as an error.
 */
public void 
add(String id, String type){
  ParamObject po = (ParamObject)map.get(id);
  if (po != null){
    Trace.error(this, "Parameter already exists-" + id);
    Assert.notFalse(false);
    return;
    }
  po = new ParamObject(id, type);
  map.put(id, po);
  entries.addElement(po); 
}
public void
set(String id, Object param) {
  ParamObject po = (ParamObject)map.get(id);
  if (po != null)
    po.setParam(param);
  else {
    po = new ParamObject(id, param);
    map.put(id, po);
    entries.addElement(po); 
    }
}
/**/
public Object
get(String key) {
  Object value = null;
  ParamObject paramObject = (ParamObject)map.get(key);
  if (paramObject != null)
    value = paramObject.getParam();
  return value;
}
public int 
size() {
  return (entries.size());
}
public ParamObject
elementAt(int index) {
  return (ParamObject)entries.elementAt(index);
}
public String
toString() {
  String dump = new String();
  for (int i = 0; i < size(); i++) {
    ParamObject po = elementAt(i);
    Object ob = po.getParam();
    if (ob instanceof Primitive) {
      if(((Primitive)ob).isModified() == true) {
        dump = dump + "\n+";
        }
      else {
        dump = dump + "\n-";
        }
      }
    else
      dump = dump + "\n*";
    dump = dump + " " + elementAt(i).toString();
    }
  return dump;
}
public Object
clone()
{
  try {
    ParamObjects newPO = (ParamObjects)super.clone();
    newPO.map = new Hashtable();
    newPO.entries = new MyVector();
    for (int i = 0; i < size(); i++) {
      ParamObject po = elementAt(i);
      Object obj = po.getParam();
      // A param that is not Copyable, such as the type string that add() stores, is shared.
      Copyable cObj = (obj instanceof Copyable) ? (Copyable)obj : null;
      if (cObj != null) {
        Object newObj = cObj.copy();
        newPO.set(po.getIdent(), newObj);
        }
      else
        newPO.set(po.getIdent(), obj);
      }

    return newPO;
    }
  catch (CloneNotSupportedException e) {
    }
  return null;
}
/*
*/
public Vector
getPrimitivesOnly(){
  Vector primitiveObjects = new Vector();
  for (int i = 0; i < size(); i++) {
    ParamObject paramObject = elementAt(i);
    if (paramObject.getParam() instanceof Primitive) {
      primitiveObjects.addElement(paramObject);
      }
    }
  return primitiveObjects;
}
/*
*/
public Vector
getClientObjectsOnly(){
  Vector clientObjects = new Vector();
  for (int i = 0; i < size(); i++) {
    ParamObject paramObject = elementAt(i);
    if (paramObject.getParam() instanceof ClientObject) {
      clientObjects.addElement(paramObject);
      }
    }
  return clientObjects;
}

/**
 * This method will simply run through, and test if any
 * objects in or under this object have been modified.
 */
public boolean
isModified(){
  Modifiable modifiableParam;
  for(int i = 0; i < size(); i++ ){
    ParamObject paramObject = elementAt(i);
    modifiableParam = (paramObject.getParam() instanceof Modifiable) ? (Modifiable)paramObject.getParam() : null;
    if (modifiableParam != null){
       if(modifiableParam.isModified()) return true;
       }
    }
  return false;
}
public void
setModified(boolean val){
  Modifiable modifiableParam;
  for(int i = 0; i < size(); i++ ){
    ParamObject paramObject = elementAt(i);
    modifiableParam = (paramObject.getParam() instanceof Modifiable) ? (Modifiable)paramObject.getParam() : null;
    if (modifiableParam != null){
      modifiableParam.setModified(val);
      }
    }
}
  /**
   * This method will simply run through, and test if any
   * modified objects in this object need a reboot.
   */
public boolean
isRebootRequired(){
  Modifiable modifiableParam;
  Rebootable rebootableParam;

  for(int i = 0; i < size(); i++ ){
    ParamObject paramObject = elementAt(i);
    Object param = paramObject.getParam();
    modifiableParam = (param instanceof Modifiable) ? (Modifiable)param : null;
    rebootableParam = (param instanceof Rebootable) ? (Rebootable)param : null;
    if ((modifiableParam != null) && modifiableParam.isModified()){
      if ((rebootableParam!=null) && rebootableParam.isRebootRequired())
	      return true;
      }
    }
  return false;
  }
public boolean
equals(Object rhs) {
  boolean retval = true;
  if (rhs instanceof ParamObjects) {
    ParamObjects other = (ParamObjects)rhs;
    retval = other.entries.equals(entries);
    }
  else {
    retval = false;
  }
  return retval;  
}
public Enumeration
enumerateNames(){
  return map.keys();
}
public Enumeration
elements(){
  return map.elements();
}
public boolean
dispose(){
  if (map != null) {
		map.clear();
    map = null;
    }
  if (entries != null) {
    for (int i = 0; i < size(); i++) {
      ParamObject paramObject = elementAt(i);
      paramObject.dispose();
      }
    entries.removeAllElements();
    entries = null;
  }
  return true;
}
}
