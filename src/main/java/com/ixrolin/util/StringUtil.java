/*
 * Emptiness checks that accept null, plus literal splitting and first-match extraction over
 * java.util.regex.
 */
package com.ixrolin.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * True for null or "". Blank text is not empty.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	/**
	 * Splits on the separator taken literally, not as a regular expression.
	 */
	public static String[] split(String text, String separator) {
		// String.split drops trailing empty parts: "a,b,," split on "," gives [a, b].
		return text.split(Pattern.quote(separator));
	}

	/**
	 * First text matching the regular expression, or "" when nothing matches.
	 */
	public static String getMatchString(String text, String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		// group() is the whole match, not a capturing group, and the pattern is compiled on every
		// call.
		return matcher.find() ? matcher.group() : "";
	}

	/**
	 * True for null or blank text, false for any other value, so numbers and numeric text count.
	 */
	public static boolean isNullObjOrNotString(Object obj) {
		return obj == null || obj.toString().trim().length() == 0;
	}
}
