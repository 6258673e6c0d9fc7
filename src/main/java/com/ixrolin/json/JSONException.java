/*
 * Keeps the org.json exception as its cause, so the first stack trace stays available.
 */
package com.ixrolin.json;

/**
 * Checked form of a JSON syntax or type error.
 */
public class JSONException extends Exception {

	private static final long serialVersionUID = -4927125862186451327L;

	public JSONException(String message, Throwable cause) {
		super(message, cause);
	}
}
