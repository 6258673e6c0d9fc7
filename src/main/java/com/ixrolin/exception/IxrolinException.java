/*
 * Two kinds of constructors: the coded ones look up the localized text and prefix the code, while
 * the plain ones take the message as given.
 */
package com.ixrolin.exception;

import com.ixrolin.localization.LocalizationManager;

/**
 * Unchecked exception of the library. Made from an error code, its message is that code's
 * localized message with the arguments filled in, e.g. "COMMON-1009: No script engine named foo".
 */
public class IxrolinException extends RuntimeException {

	private static final long serialVersionUID = -2893641707514722315L;

	public IxrolinException(String errorCode, Object... args) {
		super(getMessage(errorCode, args));
	}

	public IxrolinException(String errorCode, Exception cause, Object... args) {
		super(getMessage(errorCode, args), cause);
	}

	/**
	 * With one String this constructor wins over the varargs one, so new IxrolinException(code)
	 * treats the code as the message; likewise (code, exception) with no args picks the (message,
	 * cause) form.
	 */
	public IxrolinException(String message) {
		super(message);
	}

	public IxrolinException(String message, Throwable cause) {
		super(message, cause);
	}

	private static String getMessage(String errorCode, Object... args) {
		// The localized text is the format string, so a literal % must appear as %%, and too few
		// args throw MissingFormatArgumentException.
		return errorCode + ": " + String.format(LocalizationManager.getErrorMessage(errorCode).getMessage(), args);
	}
}
