package com.ixrolin.json;

/**
 * Builds JSON text through org.json's writer, appending it to the given Appendable.
 */
public class JSONWriter extends org.json.JSONWriter {

	public JSONWriter(Appendable writer) {
		super(writer);
	}
}
