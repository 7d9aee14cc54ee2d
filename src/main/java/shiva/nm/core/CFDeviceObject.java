package shiva.nm.core;

import shiva.nm.clientstats.RebootFlag;
import shiva.nm.device.Device;
import shiva.nm.primitives.Bool;

////////////////////////////////////////////////////////////////////////////
//
// Package   : shiva.nm.core
// Class     : CFDeviceObject
//
////////////////////////////////////////////////////////////////////////////
//  Comments
//    This defines a variation of DeviceObject that is meant specifically
//    to support Configurable ClientObject.  The Configurable interface
//    should already have been applied to the ClientObject.  Constructors
//    of this class should have set the clientObject, then the readDevice
//    and writeDevice methods are defined to make use of the ConfigFile class
//    to access the device.
//
////////////////////////////////////////////////////////////////////////////

public abstract class CFDeviceObject extends DeviceObject
                                     implements Configurable {


  ///////////
  // Protected variables.


  protected Device        device;     // Device to access.


  ///////////
  // Constructors

  public CFDeviceObject(Device container) {
    setContainer(container);
  }

  protected CFDeviceObject() {
  }

  protected CFDeviceObject(Device container, CFDeviceObject srcDO) {
    // This sets the device first, then replaces the client object with a clone of srcDO's
    // ConfigObject bound to this object.
    this(container);           //create null CO based on container
    //same as above, but now put in a real pre-configured CO
    setClientObject((ClientObject)((ConfigObject)srcDO.getClientObject()).clone(this));
  }

  ///////////
  // Protected methods.

  protected void setContainer(Device container) {
    device = container;
  }

  /**
   * Read the device's CF and store the results into the CF
   *
   */
  //$ METHOD: readDevice
  public boolean readDevice() {
    // The ConfigFile is looked up on the device under "ConfigFile" on every call.
    ConfigFile cf = (ConfigFile)device.get("ConfigFile");
    return readFile(cf);
  }

  /**
   * Read the given CF section of this object.
   *
   * @param cf A ConfigFile
   *
   */
  //$ METHOD: readFile
  public boolean readFile(ConfigFile cf) {
    // The section name is the client object's name, its class name without the package.
    return readSection(cf, getClientObjectName());
  }
  
  /**
   * Write the ClientObject back out to the device.
   *
   * @return boolean
   *
   */
  //$ METHOD: writeDevice
  public boolean writeDevice() {

    // If the firmware does not support the reboot flag then see if the
    // device needs a reboot.
    updateDeviceRebootFlag();
    
    ConfigFile cf = (ConfigFile)device.get("ConfigFile");
    ConfigObject CO = (ConfigObject)getClientObject();

    // Write the ConfigObject directly, limited to modified entries.

    ConfigObject.setWriteModifiedOnly(true);
    // The write-modified-only flag is static, so it applies to every ConfigObject while this write
    // runs.
    boolean status = CO.writeFile(cf);
    ConfigObject.setWriteModifiedOnly(false);

    return status;
  }
  
  /**
   * Write this object's section to a given ConfigFile.
   *
   * @param cf ConfigFile to write to
   *
   * @return boolean
   *
   */
  //$ METHOD: writeFile
  public boolean writeFile(ConfigFile cf) {
    return writeSection(cf, getClientObjectName());
  }
  
  /**
   * Update the device's Reboot Flag.
   *
   */
  protected void updateDeviceRebootFlag() {
    RebootFlag rf = (RebootFlag)device.get("RebootFlag");
    // Devices with no RebootFlag object skip the update entirely.
    if (rf != null) {
      Bool fwSupports = (Bool)rf.get("FirmwareSupported");
      // When the firmware reports the flag itself, no client-side check is made.
      if (fwSupports.isTrue()) return;

      // If the flag is set, then don't bother checking for dirty
      // to avoid overhead.
      Bool rebootFlag = (Bool)rf.get("RebootFlag");
      // This method only ever sets the flag; it never clears it.
      if (rebootFlag.isTrue()) return;

      // The client object must implement Rebootable, or this cast throws ClassCastException.
      boolean rebootRequired = ((Rebootable)getClientObject()).isRebootRequired();
      rebootFlag.setValue(rebootRequired);
    }
  }
  
  public boolean dispose() {
    super.dispose();
    device = null;
    return true;
  }

  public abstract ErrorList whatsWrong();
  public abstract Object copy();
}
