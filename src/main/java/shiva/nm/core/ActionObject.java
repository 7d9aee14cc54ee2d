package shiva.nm.core;

import shiva.nm.device.event.ActionDeviceEvent;
import shiva.nm.device.event.ActionDeviceEventListener;
import shiva.nm.device.event.DeviceEventMulticaster;

////////////////////////////////////////////////////////////////////////////
//
// Package   : shiva.nm.core
// Class     : ActionObject
//
////////////////////////////////////////////////////////////////////////////
// Comments
//   ActionObject defines a one-shot operation that can be run on a device.
//   While all actions return booleans indicating success of failure,
//   additional information can be obtained by examing fields.
//
////////////////////////////////////////////////////////////////////////////
// Extends        = ClientObject
////////////////////////////////////////////////////////////////////////////

public abstract class ActionObject extends ClientObject
                                   implements Actionable {

  ///////////
  // Protected Variables/Fields

  protected Actionable container;
  /**
   * This holds the result of the most recent apply and is false until apply has run.
   */
  protected boolean    status = false;

  // Device Event Listener
  protected ActionDeviceEventListener actionDeviceEventListener;

  /**
   * Hook that tells the ActionObject what actual action to perform. 
   *
   * @param container  Actionable object of this ActionObject.
   *
   */
  //$ CONSTRUCTOR: ActionObject ( Actionable )
  public ActionObject(Actionable container) {
    this.container = container;
  }

  /**
   * Apply the Actionable object (hook). Run the Actionable object and
   * record the outcome of the operation.
   *
   */
  //$ METHOD: apply
  public boolean apply() {
    boolean ret;
    try {
      // Concurrent apply calls on one object run the container one at a time, and status always
      // matches the value returned.
      synchronized(this) {
        ret = status = container.apply();
      }
    }finally{
      // Use an ActionDeviceEvent
      if (actionDeviceEventListener != null) {
        actionDeviceEventListener.processActionDeviceEvent(
                               new ActionDeviceEvent(this));
      }
    }
    return ret;
  }

  /**
   * Get the status of this ActionObject.
   *
   * @return boolean
   *
   */
  //$ METHOD: getStatus
  public boolean getStatus() {
    return status;
  }
  
  // Instanced Device Listener support
  public void addDeviceEventListener(ActionDeviceEventListener l) {
    // The multicaster chains listeners, so this one field carries all registered listeners.
    actionDeviceEventListener = DeviceEventMulticaster.add(actionDeviceEventListener, l);
  }
  
  public void removeDeviceEventListener(ActionDeviceEventListener l) {
    actionDeviceEventListener = DeviceEventMulticaster.remove(actionDeviceEventListener, l);
  }
  
  public boolean dispose() {
    super.dispose();
    if (container instanceof Disposable) {
      ((Disposable)container).dispose();
    }
    // After dispose the container is null, so apply must not be called again.
    container = null;
    return true;
  }
}
