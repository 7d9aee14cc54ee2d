package shiva.nm.core;

import java.util.Vector;

////////////////////////////////////////////////////////////////
//
// Package   : shiva.nm.core.ConfObjsOperation
// Class     : ConfObjsOperation
//
////////////////////////////////////////////////////////////////
//
// Comments
//
//   This class is a skeleton for operations to perform on an
//   array of ConfigObjects.  Classes representing different
//   operations are derived from this class.
//
////////////////////////////////////////////////////////////////

public abstract class ConfObjsOperation {

  // Not really meant to be executed. Every derived class should
  // perform the actual thing.
  abstract void perform(ConfigObject confObj,
                        Vector confObjs,
                        boolean last);
}
