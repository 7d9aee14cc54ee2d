/*
 * Base event pairing a client object with an integer id among apply, read and write; the action,
 * config and stats subclasses fix the id from their constructor arguments. The class is
 * package-private, so it is reached through those subclasses.
 */
package shiva.nm.device.event;

import shiva.nm.core.ClientObject;

class DeviceEvent
{
  public static final int DEVICE_APPLY = 0;
  public static final int DEVICE_READ = 1;
  public static final int DEVICE_WRITE = 2;

  private ClientObject clientObject;
  private int id;

  DeviceEvent(ClientObject clientObject, int id)
  {
    this.clientObject = clientObject;
    this.id = id;
  }

  public ClientObject getClientObject()
  {
    return clientObject;
  }
  
  public int getID()
  {
    return id;
  }

  /**
   * Equal when Object.equals already holds, or when the client objects are equal by equals and the
   * ids match.
   */
  public boolean equals(Object other) {
    if (! super.equals(other)) {
      if (! (other instanceof DeviceEvent)) {
        return false;
      }
      if (((DeviceEvent)other).getClientObject().equals(this.getClientObject())) {
        if (((DeviceEvent)other).getID() == this.getID()) {
          return true;
        }
      }
      return false;
    } else {
      return true;
    }
  }
}
