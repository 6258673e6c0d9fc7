/*
 * A thin wrapper that keeps org.json types out of callers' signatures and offers only the length
 * and string reads.
 */
package com.ixrolin.json;

/**
 * A JSON array parsed from text by org.json, whose errors are turned into the checked
 * JSONException.
 */
public class JSONArray {

	private org.json.JSONArray array;

	public JSONArray(String source) throws JSONException {
		try {
			// Text that isn't a JSON array, such as an object, fails here.
			array = new org.json.JSONArray(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage(), e);
		}
	}

	public int length() {
		return array.length();
	}

	public String getString(int index) throws JSONException {
		try {
			// An index out of range, or a value that can't be given as text, raises org.json's
			// exception, rewrapped with the same message.
			return array.getString(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage(), e);
		}
	}
}
