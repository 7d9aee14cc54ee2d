/*
 * A checked exception that carries a detail message and one of three Reason tokens. Reason's
 * constructor is private, so only these three instances exist and callers can compare them by
 * identity.
 */
package com.pelberel.nm.core.protocol;

public class SessionException extends Exception {
	
	public static final class Reason {
		private Reason() { };
	};

	public static final Reason TIMEOUT      = new Reason();
	public static final Reason PROTOCOL     = new Reason();
	public static final Reason BAD_PARAMS   = new Reason();

	private Reason reason;

	public SessionException(String detail, Reason reason) {
		super(detail);
		this.reason = reason;
	}

	public Reason getReason() {
		return reason;
	}
}
