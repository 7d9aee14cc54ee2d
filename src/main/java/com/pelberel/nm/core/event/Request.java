/*
 * Holds the subscriber and a cancel flag that Receipt.cancel sets and polling threads read.
 */
package com.pelberel.nm.core.event;

/**
 * Superclass of all requests.
 */
public class Request {

	volatile boolean hasBeenCancelled;

	Subscriber subscriber;

	protected Request(Subscriber subscriber) {
		this.subscriber = subscriber;
		hasBeenCancelled = false;
	}

	protected Receipt _submit() {
		return EventEngine.getInstance().accept(this);
	}
}
