/*
 * A plain bean filled by setters. IxrolinException uses getMessage as a String.format pattern, so
 * any % in it is a format directive.
 */
package com.ixrolin.localization;

/**
 * An error code and its message, as read from lang/error_message.mo; the message may hold
 * String.format arguments such as %s.
 */
public class ErrorMessage {

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
