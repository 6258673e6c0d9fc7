package com.ixrolin.util.scripts;

/**
 * No extra setup is needed once the base constructor creates the engine.
 */
public class GroovyEngine extends AbstractEngine{

	public GroovyEngine() {
		super("groovy");
	}

	@Override
	public void init() {
	}

}
