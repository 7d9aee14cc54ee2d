package shiva.nm.core;

import java.util.Vector;

import shiva.nm.primitives.Primitive;

///////////////////////////////////////////////////////////////////////////
//
// Package   : shiva.nm.core
// Class     : ClientObject
//
///////////////////////////////////////////////////////////////////////////
//
//  Comments
//
//    A client object consists of a group of parameter objects.
//
///////////////////////////////////////////////////////////////////////////
public class ClientObject implements Disposable {

  String coName;
  Object tag;


  // Return class name minus package qualification.  E.g., returns
  // "KIS" given RemoteManagement.KIS.
  public static String formName(Object obj) {
    String fullName = obj.getClass().getName();
    // With no dot, lastIndexOf returns -1 and the whole name is returned.
    int lastDot = fullName.lastIndexOf('.');
    return fullName.substring(lastDot+1);
  }

  ParamObjects paramObjects;

  /**
   * Default Constructor
   *
   */
  //$ CONSTRUCTOR: ClientObject
  public ClientObject() {
    paramObjects = new ParamObjects();
    // The name comes from the runtime class, so each subclass gets its own; copy can overwrite it.
    coName = formName(this);
  }

  /**
   * Get the name of this ClientObject.
   *
   * @return String
   */
  //$ METHOD: getClientObjectName
  public String getClientObjectName() {
    return coName;
  }

  /**
   * Returns the ParamObjects that make up this ClientObject
   *
   * @return ParamObjects
   */
  //$ METHOD: getParamObjects
  public ParamObjects getParamObjects() {
    return paramObjects;
  }

  /**
   * Display the ClientObject in ASCII text.
   *
   * @return String
   */
  //$ METHOD: toString
  public String toString() {
    return getClientObjectName()+"\n"+getParamObjects().toString();
  }

  /**
   * Set a desired parameter.
   *
   * @param paramName key to look up parameter
   * @param param actual value to set this Parameter
   *
   */ 
  //$ METHOD: set
  public synchronized void set(String paramName, Object param) {
    getParamObjects().set(paramName, param);
  }

  /**
   * Set a desired ClientObject.
   *
   * @param paramName key to look up ParamObject.
   * @param param Value to set it to.
   * @param isRebootRequired REBOOT FLAG FIELD, REPRESENTED AS A
   *                         BOOLEAN. TRUE IF DEVICE NEEDS
   *                         TO BE REBOOTED, OTHERWISE FALSE.
   * 
   */
  //$ METHOD: set
  public synchronized void set(String paramName, Object param, boolean isRebootRequired) {
    // param must implement Rebootable. The cast runs after the value is stored, so a
    // ClassCastException leaves the value set.
    getParamObjects().set(paramName, param);
    ((Rebootable)param).setRebootRequired(isRebootRequired);
  }
  
  /**
   * Get specified parameter.
   *
   * @param paramName key to look up ParamObject.
   *
   * @return Object
   */
  //$ METHOD: get
  public synchronized Object get(String paramName) {
    return getParamObjects().get(paramName);
  }

  /**
   * Creates a copy of the clientobjecct.
   *
   * @return Object
   */
  public Object clone() {
    ClientObject newCO;
    try {
    
      // ClientObject itself does not implement Cloneable, so this throws and null is returned
      // unless a subclass implements it.
      newCO = (ClientObject) super.clone();
      // The copy gets its own ParamObjects from paramObjects.clone(); coName and tag are still
      // shared by reference.
      newCO.paramObjects = (ParamObjects)paramObjects.clone();
      return newCO;
    }
    catch(CloneNotSupportedException e) {
      return null;
    }
  }  
      
  public void copy(ClientObject src) { 
    paramObjects = (ParamObjects) src.getParamObjects().clone();
    coName = new String(src.getClientObjectName());
    // The tag is shared by reference, not copied.
    setTag(src.getTag());
  }
  //$ METHOD: getTag
  public Object getTag() {
    return tag;
  }
  
  //$ METHOD: setTag
  public void setTag(Object val) {
    tag = val;
  }

  /**
   * Sets all the primitives to their implicit default values. This is the most common
   * way of initializing a memory structure.
   *
   *
   */
  public void setDefault() {
    // Set values to default for all primitives
    Vector primitiveParams = getParamObjects().getPrimitivesOnly();
    // Primitives are reset with init(null), then nested client objects reset themselves
    // recursively.
    for (int i=0;  i<primitiveParams.size(); i++) {
      ParamObject param = (ParamObject)primitiveParams.elementAt(i);
      Primitive primitive = (Primitive)param.getParam();
      if (primitive != null) {
        primitive.init(null);
      }
    }  
    // For all client objects, invoke their setDefault method
    Vector objects = getParamObjects().getClientObjectsOnly();
    for (int i=0; i<objects.size(); i++) {
      ParamObject param = (ParamObject)objects.elementAt(i);
      ClientObject clientObj = (ClientObject)param.getParam();
      if (clientObj != null) {
        clientObj.setDefault();
      }
    }
  }
  
  public boolean equals(Object object) {
    // After the identity check, equality depends only on the parameter sets; the name and tag are
    // ignored.
    if (super.equals(object)) {
      return true;
    } else if (object instanceof ClientObject) {
      ClientObject other = (ClientObject)object;
      return other.getParamObjects().equals(getParamObjects());
    } else {
      return false;
    }
  }
      
  public boolean dispose() {
    // The tag is disposed only if it is Disposable. After this, paramObjects is null, and the null
    // check makes a second dispose harmless.
    if (tag instanceof Disposable) {
      ((Disposable)tag).dispose();
    }
    tag = null;
    
    if (paramObjects != null) {
      paramObjects.dispose();
      paramObjects = null;
    }
    return true;
  }
}
