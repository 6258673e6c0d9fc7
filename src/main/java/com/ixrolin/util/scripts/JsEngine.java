/*
 * JavaScript engine with an empty init; all setup comes from the base class.
 */
package com.ixrolin.util.scripts;

import com.ixrolin.Constants;

import javax.script.ScriptException;

public class JsEngine extends AbstractEngine{

	public JsEngine() {
		super(Constants.JS);
	}

	@Override
	public void init() throws ScriptException {
	}

}
