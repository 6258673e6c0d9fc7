/*
 * Formats the current time with a pattern and gives the time in milliseconds.
 */
package com.ixrolin.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * The current time in the given SimpleDateFormat pattern, e.g. "yyyyMMdd".
	 */
	public static String currentDateString(String pattern) {
		// A new formatter on each call, since SimpleDateFormat isn't thread-safe; the default time
		// zone and locale apply.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * The current time in milliseconds.
	 */
	public static Long getTimeinteger() {
		return System.currentTimeMillis();
	}
}
