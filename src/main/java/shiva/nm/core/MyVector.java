/*
 * A Vector whose equals compares elements pairwise in order; ParamObjects uses it to compare its
 * entry lists.
 */
package shiva.nm.core;

import java.util.Vector;

public class MyVector extends Vector {
@Override
public boolean
equals(Object rhs) {
  boolean retval = true;
  if (rhs instanceof Vector){
    Vector v = (Vector) rhs;
    if (v.size() == this.size()) {
      for (int i = 0; i < this.size(); i++) {
        // A null element in this vector throws NullPointerException here.
        boolean newRetVal = this.elementAt(i).equals(v.elementAt(i));

        if (newRetVal == false) {
          retval = false;
          break;
          }
        }
      }
    else {
      retval = false;
      }
    }
  else {
    retval = false;
    }

  return retval;  
  }
}
