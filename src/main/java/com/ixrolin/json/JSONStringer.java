/*
 * Writes JSON into a StringWriter; toString returns that text only in mode 'd', else null.
 */
package com.ixrolin.json;

import java.io.StringWriter;

public class JSONStringer extends JSONWriter {
	// Constructors
	public JSONStringer() {
		super(new StringWriter());
	}
	public String toString() {
		return this.mode == 'd' ? this.writer.toString() : null;
	}
}
