package shiva.nm.primitives;

import java.util.Vector;

import shiva.nm.core.Copyable;
import shiva.nm.core.Modifiable;
import shiva.nm.core.Rebootable;

/**
 * The abstract base class and definition for all primitive types.
 *
 */

public abstract class Primitive implements Cloneable, Copyable, Modifiable, Rebootable, Tristate {

/*****************************************************************************
 *
 * VARIABLES
 *
 *****************************************************************************/

protected boolean inStar = false;

// Extensions
protected boolean assigned = false;           // Indicates if the primitive is used to represent a real value.
/**
 * Every flag starts false except rebootRequired, which starts true.
 */
protected boolean modified = false;           // If the value differs from the previous value.
protected boolean tristate = false;           // If this primitive supports a tri-state value.
protected boolean rebootRequired = true;      // If the a reboot is explicitly required after this primitive is modified.


/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

public boolean isInStar() { return inStar; }
public void setInStar(boolean val) { inStar = val; }

public void setAssigned(boolean val){assigned = val;}
public boolean isAssigned(){return assigned;}

// Modifiable.

public void setModified(boolean val){modified = val;}
public boolean isModified(){return modified;}

// Rebootable.

public void setRebootRequired(boolean val) { rebootRequired = val; }
public boolean isRebootRequired() { return rebootRequired; }

// Tristate.

public void setTristate(boolean val) { tristate = val; }
public boolean isTristate(){ return tristate; }

/*
 * Clone the object.
 * This is not a deep clone and may be optimized in certain cases. The clone is returned
 * as a basic object type as this is resolved via each primitives concrete implementation.
 */

public Object clone(){
    // Primitive implements Cloneable, so Object.clone does not throw here. The copy is shallow:
    // fields that are objects are shared.
    try {
        return super.clone();
    } catch (CloneNotSupportedException e) {
        return null;
    }
}

/*
 * Create a copy of the primitive. This simply invokes a clone of the object.
 */

public Object copy(){
    // Dispatches to the runtime clone(), so subclasses such as StringTab get their own deeper
    // copy.
    return clone();
}

// Update the primitive by combining the values specified in a vector.

public void combine(Vector multiPrimitives) {
    // to be implemented by derived classes
}

/*
 * Modify the primitive to contain the minimal primitive of a subset of primitives within a star.
 * @param multiConInts The set of primitives of a subset within a star.
 */

public void update(Vector multiConInts){
    // to be implemented by derived classes
}

/*
 * Each object should provide its own implementation of the star subset detection mechanism.
 * This implementation should be able to determine whether a given list of primitives contains
 * fully a subset of the primitives contained in this object. If this object is a subset of
 * the minimal value within multiConInts then the method should return true, else it should
 * return false.
 * @param multiConInts A vector of primitives to test.
 */

public boolean subset(Vector multiConInts){
    // to be implemented by dereived classes
    return true;
}

/*
 * Every primitive derived object must implement an initialization method.
 */

public abstract void init(String value);

/*
 * Testfor equality to another object. This implementation performs a String comparison.
 */

public boolean equals(Object obj){
  // Identity is tested first, then text. A primitive equals a String with the same text, but
  // String.equals never returns true the other way round. Null gives false.
  return super.equals(obj) || (obj != null && obj.toString().equals(toString()));
}

} // shiva.nm.primitives.Primitive
