// Stand-in for the maker's com.ixvirix.util library, which can't be had: only the members that
// this project calls.
package com.ixvirix.util;

/**
 * Converts loosely typed values: numbers pass through, other values are read from their text.
 */
public final class Coerce {

	private Coerce() {
	}

	/**
	 * Throws NumberFormatException when the value is null or not a number.
	 */
	public static double toDouble(Object value) {
		Double result = toDouble(value, null);
		if (result == null) {
			throw new NumberFormatException("Not a number: " + value);
		}
		return result;
	}

	public static Double toDouble(Object value, Double defaultValue) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return value == null ? defaultValue : Double.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int toInteger(Object value, int defaultValue) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return value == null ? defaultValue : Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static float toFloat(Object value, float defaultValue) {
		return toDouble(value, (double) defaultValue).floatValue();
	}

	/**
	 * Only a Boolean or the text "true" or "false" (any case) counts; anything else gives the
	 * default.
	 */
	public static boolean toBoolean(Object value, boolean defaultValue) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		String text = value == null ? "" : value.toString().trim();
		if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
			return Boolean.parseBoolean(text);
		}
		return defaultValue;
	}

	public static String toString(Object value, String defaultValue) {
		return value == null ? defaultValue : value.toString();
	}

	public static String toString(double value) {
		return Double.toString(value);
	}
}
