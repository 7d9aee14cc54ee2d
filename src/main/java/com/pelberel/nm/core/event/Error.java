package com.pelberel.nm.core.event;

/**
 * Status error codes. The possible error descriptions for the error codes
 * returned from the <code>EventEngine</code> wrapped inside the
 * <code>Error</code> will be one of the values defined below.
 */
public final class Error {
	/**
	 * Value set inside the <code>Error</code> indicating success.
	 */
	public static final Error NO_ERRORS = new Error("No Errors");

	/**
	 * Value set inside the <code>Error</code> indicating declaration of IO
	 * problems.
	 */
	public static final Error IO_ERROR = new Error("IO Error");

	/**
	 * Value set inside the <code>Error</code> indicating that the
	 * TableRetreiver has reported table retreiving errors.
	 */
	public static final Error TABLE_ERROR = new Error(
			"One or more requested tables can not be retreived");

	/**
	 * Value set inside the <code>Error</code> indicating that the error
	 * caught being no information to perform the request further.
	 */
	public static final Error LACK_INFO = new Error(
			"No more information to complete the request");

	/**
	 * Value set inside the <code>Error</code> indicating that the error
	 * caught is considered as internal and probably a programming error.
	 */
	public static final Error INTERNAL = new Error(
			"Error possibly cause by programming defect");

	/*
	 * This string holds the actual error message.
	 */
	private String msg;

	/*
	 * private constructor to prevent instantiating the class from a class
	 * outside of the class hierarchy.
	 */
	private Error(String msg) {
		// Only the five constants above are ever built, so instances can be compared with ==.
		this.msg = msg;
	}

	/**
	 * Description of the <code>Error</code>
	 * 
	 * @return a <code>String</code> value.
	 */
	public String toString() {
		// Returns the fixed message, for example "IO Error" for IO_ERROR.
		return this.msg;
	}
}
