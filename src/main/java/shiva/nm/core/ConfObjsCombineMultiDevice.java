package shiva.nm.core;

import java.util.Vector;

////////////////////////////////////////////////////////////////
//
// Package   : shiva.nm.core.ConfObjsCombineMultiDevice
// Class     : ConfObjsCombineMultiDevice
//
////////////////////////////////////////////////////////////////
//
// Comments
//
//   This class is an operation on a vector of configuration
//   objects to perform a combineMultiDevice operation.
//
////////////////////////////////////////////////////////////////

class ConfObjsCombineMultiDevice extends ConfObjsOperation {

  void perform(ConfigObject confObj,
               Vector confObjs,
               boolean last) {

    // This hands the whole vector to confObj; the last flag is not used by this operation.
    confObj.combineMultiDevice(confObjs);
  }
}
