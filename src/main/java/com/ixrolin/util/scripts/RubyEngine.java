/*
 * Ruby engine with an empty init, relying only on the base constructor for setup.
 */
package com.ixrolin.util.scripts;

import com.ixrolin.Constants;

import javax.script.ScriptException;

public class RubyEngine extends AbstractEngine{

	public RubyEngine() {
		super(Constants.RUBY);
	}

	@Override
	public void init() throws ScriptException {
		
	}

}
