package com.pelberel.nm.core.event;

/**
 * For subscription interested in polling information.
 */
public interface PollSubscriber extends Subscriber {
	/**
	 * Called once per completed round, from the pool thread running that poll.
	 */
	void notify(PollEvent evt);
}
