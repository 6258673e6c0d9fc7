/*
 * Holds nine string error codes, ERROR_COMMON_1002 through ERROR_COMMON_1010, each set to
 * "COMMON-" followed by the number in its name, e.g. "COMMON-1005".
 */
package com.ixrolin.exception;

public class ExceptionCodes {

	public final static String ERROR_COMMON_1002 = "COMMON-1002";
	public final static String ERROR_COMMON_1003 = "COMMON-1003";
	public final static String ERROR_COMMON_1004 = "COMMON-1004";
	public final static String ERROR_COMMON_1005 = "COMMON-1005";
	public final static String ERROR_COMMON_1006 = "COMMON-1006";
	public final static String ERROR_COMMON_1007 = "COMMON-1007";
	public final static String ERROR_COMMON_1008 = "COMMON-1008";
	public final static String ERROR_COMMON_1009 = "COMMON-1009";
	public final static String ERROR_COMMON_1010 = "COMMON-1010";
}
