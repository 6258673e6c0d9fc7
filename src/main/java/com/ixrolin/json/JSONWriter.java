/*
 * Lets values of this library's own JSONString interface, which org.json doesn't know, be written
 * as raw JSON.
 */
package com.ixrolin.json;

/**
 * Builds JSON text through org.json's writer, appending it to the given Appendable.
 */
public class JSONWriter extends org.json.JSONWriter {

	public JSONWriter(Appendable writer) {
		super(writer);
	}

	/**
	 * Writes a com.ixrolin.json.JSONString as the text it supplies; any other value as org.json does.
	 */
	public org.json.JSONWriter value(Object value) throws org.json.JSONException {
		if (value instanceof JSONString) {
			// The method reference adapts the value to org.json's interface, so super.value writes
			// its text unquoted: [3,4], not "[3,4]".
			org.json.JSONString text = ((JSONString) value)::toJSONString;
			return super.value(text);
		}
		return super.value(value);
	}
}
