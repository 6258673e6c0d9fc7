/*
 * Each to* method takes a value of its own type, or a Number, as it is and otherwise parses the
 * value's trimmed text. getMethodName maps a declared property type to one of these methods, so
 * configuration text can be converted by calling that method by name.
 */
package com.ixrolin.util;

import java.math.BigDecimal;

/**
 * Conversions of numbers and text. The to* methods also serve, by name, as converters of the
 * typed properties in configuration files.
 */
public class Convert {

	/**
	 * Numbers are cut to their integer part, and so is numeric text: "3.7" gives 3.
	 */
	public static int toInt(Object value) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		// Text goes through BigDecimal, so "1e3" gives 1000, and values beyond int keep only their
		// low 32 bits: "3000000000" gives -1294967296. Non-numeric text throws
		// NumberFormatException.
		return new BigDecimal(value.toString().trim()).intValue();
	}

	public static long toLong(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		return new BigDecimal(value.toString().trim()).longValue();
	}

	public static double toDouble(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		// Double.parseDouble also accepts "NaN" and "Infinity".
		return Double.parseDouble(value.toString().trim());
	}

	public static boolean toBoolean(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		// Only "true", in any case, gives true; "yes" and "1" give false.
		return Boolean.parseBoolean(value.toString().trim());
	}

	public static String toString(Object value) {
		return value == null ? null : value.toString();
	}

	/**
	 * Name of the method that converts text to the given type name, or null for an unknown type.
	 */
	public static String getMethodName(String typeName) {
		// Names match case-sensitively after trimming, so "integer" gives null.
		switch (typeName.trim()) {
		case "String":
			return "toString";
		case "int":
		case "Integer":
			return "toInt";
		case "long":
		case "Long":
			return "toLong";
		case "double":
		case "Double":
			return "toDouble";
		case "boolean":
		case "Boolean":
			return "toBoolean";
		default:
			return null;
		}
	}
}
