/*
 * A plain bean that holds one message code and its text, filled through setters as the message
 * file is read.
 */
package com.ixrolin.localization;

/**
 * A message code and its text, as read from lang/message.mo.
 */
public class LocalMessage {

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
