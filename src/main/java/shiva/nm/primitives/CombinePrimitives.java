/*
 * Merges a vector of primitives into a clone of its first element. The result is null when the
 * vector is empty, holds a null, or when subset on the clone returns false; otherwise combine
 * merges all of them into the clone.
 */
package shiva.nm.primitives;

import java.util.Vector;

public class CombinePrimitives implements PrimitiveOperation
{
	public Primitive action(Primitive primitive, Vector otherPrimitives)
	{
		int i;
		Primitive combinedPrimitive;

		if (otherPrimitives.size() == 0) return null;
		for (i = 0; i < otherPrimitives.size(); i++) {
			if (otherPrimitives.elementAt(i) == null) return null;
		}
		combinedPrimitive = (Primitive) otherPrimitives.elementAt(0);
		combinedPrimitive = (Primitive) combinedPrimitive.clone();
		if (! combinedPrimitive.subset(otherPrimitives)) {
			combinedPrimitive = null;
		} else {
			combinedPrimitive.combine(otherPrimitives);
		}
		return combinedPrimitive;
	}
}
