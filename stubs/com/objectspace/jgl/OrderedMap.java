// Stand-in for the JGL collection library's OrderedMap (no registry serves JGL): only the members
// that com.pelberel.nm.core.scheduler.Scheduler calls.
package com.objectspace.jgl;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Key/value pairs kept in key order by a BinaryPredicate. Keys that compare equal are all kept,
 * each after those added before it.
 */
public class OrderedMap {
	private BinaryPredicate comparator;
	private Vector keys = new Vector();
	private Vector values = new Vector();

	public OrderedMap(BinaryPredicate comparator) {
		this.comparator = comparator;
	}

	public void add(Object key, Object value) {
		int i = keys.size();
		while (i > 0 && comparator.execute(key, keys.elementAt(i - 1)))
			i--;
		keys.insertElementAt(key, i);
		values.insertElementAt(value, i);
	}

	/**
	 * Removes every pair whose key equals key.
	 */
	public void remove(Object key) {
		for (int i = keys.size() - 1; i >= 0; i--) {
			if (keys.elementAt(i).equals(key)) {
				keys.removeElementAt(i);
				values.removeElementAt(i);
			}
		}
	}

	/**
	 * The values in key order.
	 */
	public Enumeration elements() {
		return ((Vector) values.clone()).elements();
	}

	public int size() {
		return keys.size();
	}
}
