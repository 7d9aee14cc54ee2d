package com.pelberel.nm.core.event;

/**
 * Subscrbers interested in error notification implements this.
 */
interface Subscriber {
	/**
	 * Called from pool threads, possibly several times per poll round, once for each failing
	 * managed object.
	 */
	void notify(ErrorEvent evt);
}
