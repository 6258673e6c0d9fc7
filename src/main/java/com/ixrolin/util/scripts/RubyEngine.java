package com.ixrolin.util.scripts;

import javax.script.ScriptException;

/**
 * No extra setup is needed once the base constructor creates the engine.
 */
public class RubyEngine extends AbstractEngine{

	public RubyEngine() {
		super("ruby");
	}

	@Override
	public void init() throws ScriptException {
		
	}

}
