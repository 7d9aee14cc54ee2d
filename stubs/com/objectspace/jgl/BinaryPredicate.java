// Stand-in for the JGL collection library's BinaryPredicate (no registry serves JGL): only the
// member that com.pelberel.nm.core.scheduler calls.
package com.objectspace.jgl;

/**
 * Orders two objects.
 */
public interface BinaryPredicate {
	/**
	 * @return true when first comes before second
	 */
	public boolean execute(Object first, Object second);
}
