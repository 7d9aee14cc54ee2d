package shiva.nm.primitives;

import java.util.Vector;

/**
 * This class defines the mechanism used by the <CODE>subset()</CODE> method on primitives to update a single
 * primitive to the minimal value in a group. The processing of the star subset detection and processing is
 *  much the same for all primitive types, and is thus defined here using the PrimitiveOperation class.
 * <P>In order to use this action the corresponding object has to provide an update() method.
 *
 */

public class UpdatePrimitives implements PrimitiveOperation {

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

/*
 * Update this object to the minimal value in a set of other objects.
 * This assumes that the objects in vector are the very same primitive type.
 *
 * @param prim This object.
 * @param primVector A vector containing the multi objects with which to test the subset for this object.
 * @return The prim instance (it's self) that is modified.
 */

public Primitive action(Primitive prim, Vector primVector){
    // A null primitive is passed back unchanged. Primitive.update does nothing, so only subclasses
    // that override it change.
    if (prim != null) {
        prim.update(primVector);
    }
    // The same instance is returned, not a copy.
    return prim;
}

} // shiva.nm.primitives.UpdatePrimitives
