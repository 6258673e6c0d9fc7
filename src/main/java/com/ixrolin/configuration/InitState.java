package com.ixrolin.configuration;

/**
 * Four initialisation stages, declared from NotStarted to Completed.
 */
public enum InitState {
	
	NotStarted,
	Started,
	Usable,
	Completed

	
}
