package shiva.nm.core;

////////////////////////////////////////////////////////////////////////////
//
// Package   : shiva.nm.core
// Interface   : Actionable
//
////////////////////////////////////////////////////////////////////////////
// Comments
//  Actionable defins an interface that should be applied to the container
//  of an ActionObject.  The standard usage defined:
//    Device d;
//    MyActionClass extends ActionObject
//    class MyActionClassToExecute extends ActionObjectRunable
//
//    WithinDeviceWhereAction:
//      MyActionClass basicAction = new MyActionClass(new MyActionClassToExecute(this) );
//      basicAction.apply();
//      return basicAction.getStatus();
//
////////////////////////////////////////////////////////////////////////////

public interface Actionable {

  /**
   * ActionObject.apply stores this result as its status, then notifies its listeners.
   */
  public boolean apply();
}
