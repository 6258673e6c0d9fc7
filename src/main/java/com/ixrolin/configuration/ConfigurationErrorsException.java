/*
 * Unchecked configuration exception whose message always begins with the fixed msg text. A given
 * message is appended directly after it, with no separator between them.
 */
package com.ixrolin.configuration;

public class ConfigurationErrorsException extends RuntimeException {
	
	private static final long serialVersionUID = -7554643233845240949L;
	
	static String msg = "配置文件解析异常" ; 

	public ConfigurationErrorsException() {
		super(msg) ;
	}
	
	public ConfigurationErrorsException(String message, Throwable cause) {
		super(msg + message, cause);
	}

	public ConfigurationErrorsException(String message) {
		super(msg + message);
	}

	public ConfigurationErrorsException(Throwable cause) {
		super(msg, cause);
	}
	
}
