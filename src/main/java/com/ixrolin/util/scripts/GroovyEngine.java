/*
 * Groovy engine that needs no setup beyond the base constructor.
 */
package com.ixrolin.util.scripts;

import com.ixrolin.Constants;

public class GroovyEngine extends AbstractEngine{

	public GroovyEngine() {
		super(Constants.GROOVY);
	}

	@Override
	public void init() {
	}

}
