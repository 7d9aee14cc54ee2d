package shiva.nm.primitives;

import java.util.Vector;

/**
 * Defines the interface any class must implement in order for it for an object to be able to perform a structured
 *  operation using primitives with other primitives.
 *
 */

public interface PrimitiveOperation {

/*
 * Perform this operation on a primitive with others.
 */

public Primitive action(Primitive prim, Vector primVector);


} // shiva.nm.primitives.PrimitiveOperation
