/*
 * Exception for a found interrupt; each constructor only forwards an error code with format
 * arguments, or a plain message, with an optional cause, to IxrolinException.
 */
package com.ixrolin.net;

import com.ixrolin.exception.IxrolinException;

public class InterruptFoundException extends IxrolinException {

	public InterruptFoundException(String errorCode, Object... args) {
		super(errorCode, args);
	}

	public InterruptFoundException(String errorCode, Exception cause, Object... args) {
		super(errorCode, cause, args);
	}

	public InterruptFoundException(String message) {
		super(message);
	}

	public InterruptFoundException(String message, Throwable cause) {
		super(message, cause);
	}

}
