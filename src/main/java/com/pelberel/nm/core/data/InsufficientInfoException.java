/*
 * Thrown by DataSourceFactory.create when a device has no AddressInfo.
 */
package com.pelberel.nm.core.data;

/**
 * Exception Class for InsufficientInfoException.
 */
public class InsufficientInfoException extends Exception {

	public InsufficientInfoException(String message) {
		super(message);
	}

}
