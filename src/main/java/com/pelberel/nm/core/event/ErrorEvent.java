package com.pelberel.nm.core.event;

/**
 * Event object corresponding to <code>Error</code>.
 */
public class ErrorEvent {
	/**
	 * The error kind. detail holds context such as the device name or the exception text.
	 */
	public Error data;

	public String detail;

	ErrorEvent(Error data, String detail) {
		this.data = data;
		this.detail = detail;
	}
}
