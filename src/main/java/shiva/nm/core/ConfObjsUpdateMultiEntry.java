package shiva.nm.core;

import java.util.Vector;

////////////////////////////////////////////////////////////////
//
// Package   : shiva.nm.core.ConfObjsUpdateMultiEntry
// Class     : ConfObjsUpdateMultiEntry
//
////////////////////////////////////////////////////////////////
//
// Comments
//
//   This class is an operation on a vector of configuration
//   objects to perform an updateMultiEntry operation.
//
////////////////////////////////////////////////////////////////

class ConfObjsUpdateMultiEntry extends ConfObjsOperation {

  void perform(ConfigObject confObj,
               Vector confObjs,
               boolean last) {

    // This hands the whole vector to confObj; the last flag is not used by this operation.
    confObj.updateMultiEntry(confObjs);
  }
}
