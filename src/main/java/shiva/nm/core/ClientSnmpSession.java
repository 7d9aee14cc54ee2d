package shiva.nm.core;

import Snmp.SnmpSession;

import shiva.nm.device.DeviceSnmpSession;

////////////////////////////////////////////////////////////////////////////
//
// Package   : shiva.nm.core
// Class     : ClientSnmpSession
//
// Contents: Places Snmp Session into a Client Object.
//
//
///////////////////////////////////////////////////////////////////////////


public class ClientSnmpSession extends ClientObject {

  //~~~~~~~~~~~~~~~~~~~~~  Protected variable of ClientSnmpSession Object.
  // Shared by all who extend it

  protected DeviceSnmpSession container;
  /**
   * This is null until setSession is called, which is what hasSession reports.
   */
  protected SnmpSession        _session;

//~~~~~~~~~~~~~~~~~~~~~ CONSTRUCTOR

  /**
   * ClientSnmpSession constructor
   *
   * @param container as DeviceSnmpSession
   */
  //$ : CONSTRUCTOR ClientSnmpSession ( DeviceSNMPSession )
  public ClientSnmpSession(DeviceSnmpSession container) {
    this.container = container;
  }

//~~~~~~~~~~~~~~~~~~~~~ PUBLIC


  /**
   * getSession
   *
   *  @returns SnmpSession
   */
  //$ : METHOD getSession ( void )
  public SnmpSession getSession() {
    return _session;
  }

  /**
   * method setSession
   *
   * @param session
   */
  public void setSession(SnmpSession session) {
    _session = session;
  }

  /**
   *  method closeAllSessions
   */
  //$ : METHOD closeAllSessions ( void )
  public void closeAllSessions() {
    // This delegates to the DeviceSnmpSession container; _session here is left as it is.
    container.closeAllSessions();

  }

  /**
   *  method hasSession
   */
  //$ : METHOD hasSession ( void )
  public boolean hasSession() { return (_session != null);}

  /**
   *  method toString
   *  @return a String describing object
    */
  //$ : METHOD toString ( void )
  public String toString() {
    // With no session set this prints "Session=null".
    return this.getClass().getName() + "\n Session="+getSession();
  }


}
