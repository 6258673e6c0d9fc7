/*
 * Unchecked, because IxrolinException extends RuntimeException; it carries a plain message with no
 * error code.
 */
package com.ixrolin.exception;

/**
 * A value that can't be taken as a number.
 */
public class ConversionException extends IxrolinException {

	private static final long serialVersionUID = 6311735283129052468L;

	public ConversionException(String message) {
		super(message);
	}
}
