package shiva.nm.clientstats;

import shiva.nm.core.StatsObject;
import shiva.nm.core.Statsable;
import shiva.nm.primitives.Bool;

////////////////////////////////////////////////////////////////
// 
// Package   : shiva.nm.clientstats.RebootFlag
// Class     : RebootFlag
//
////////////////////////////////////////////////////////////////
// Comments
//  This class encapsulates the Reboot Flag, which is used
//  by devices to signal our clients whether a given change
//  they have made causes the device to need a reboot to 
//  take effect.
//   
//
////////////////////////////////////////////////////////////////

public class RebootFlag extends StatsObject {

  ///////////
  // Constructors.
    
    public RebootFlag(Statsable container) {
        super(container);
    }

  ///////////
  // Accessor methods for the target fields.
 

    /**
     * REBOOT FLAG FIELD, REPRESENTED AS A BOOLEAN. TRUE IF DEVICE NEEDS
     * TO BE REBOOTED, OTHERWISE FALSE.
     *
     * @param newval  sets the RebootFlag state
     *
     */
    public void setRebootFlag(boolean newval) {
        // The value lives under the key "RebootFlag" among this object's parameters; if that entry
        // is absent the call does nothing.
        Bool    bootBool = (Bool)get("RebootFlag");

        if (bootBool != null) bootBool.setValue(newval);
    }

    /**
     * Get the reboot flag. This method won't change it;
     * it just returns the state of the bit.
     *
     */
    public boolean getRebootFlag() {
      Bool    bootBool = (Bool)get("RebootFlag");
      // A missing entry reads as false.
      return bootBool != null && bootBool.isTrue();
    }

    /**************
     * Identifier of this object; always empty.
     */
    public String getIdent() {return "";}
    
}
