package com.pelberel.nm.core.event;

/**
 * Superclass of all the receipts returned from the event engine.
 */
public class Receipt {
	Request handle;

	/**
	 * accept sets this to INTERNAL when no handler exists for the request class. Otherwise it
	 * stays NO_ERRORS.
	 */
	Error error;

	protected Receipt(Request handle) {
		this.handle = handle;
		this.error = Error.NO_ERRORS;
	}

	/**
	 * Returns the status of the request. <code>Error.NO_ERRORS</code> is
	 * returned while no error is known.
	 * 
	 * @return the status of the corresponding request.
	 */
	public Error getError() {
		return error;
	}

	/**
	 * Causes an immediate withdrawal of the request. This is equivalent of
	 * saying I am no more interested in the request.
	 * 
	 */
	public void cancel() {
		// A running poll sees this only between rounds. A round already in progress still
		// completes and notifies.
		handle.hasBeenCancelled = true;
	}

}
