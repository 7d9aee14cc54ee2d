package shiva.nm.core;

import java.util.Vector;

////////////////////////////////////////////////////////////////
//
// Package   : shiva.nm.core.ConfObjsUpdateMultiDevice
// Class     : ConfObjsUpdateMultiDevice
//
////////////////////////////////////////////////////////////////
//
// Comments
//
//   This class is an operation on a vector of configuration
//   objects to perform an updateMultiDevice operation.
//
////////////////////////////////////////////////////////////////

class ConfObjsUpdateMultiDevice extends ConfObjsOperation {

  void perform(ConfigObject confObj,
               Vector confObjs,
               boolean last) {

    // This is the only operation shown that passes the last flag on to the ConfigObject.
    confObj.updateMultiDevice(confObjs, last);
  }
}
