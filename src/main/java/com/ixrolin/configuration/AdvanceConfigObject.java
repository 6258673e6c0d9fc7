/*
 * Holds one object definition, filled through setters and through the property list that the
 * getter hands out.
 */
package com.ixrolin.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * An <object> definition: the name instance lists refer to, the class to create and its typed
 * properties.
 */
public class AdvanceConfigObject {

	private String classpath;
	private String name;
	/**
	 * Starts empty, so getProperies never returns null and callers can add to it at once.
	 */
	private List<AdvanceConfigObjectPropery> properies = new ArrayList<AdvanceConfigObjectPropery>();

	public String getClasspath() {
		return classpath;
	}

	public void setClasspath(String classpath) {
		this.classpath = classpath;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The live list, so callers add to it directly.
	 */
	public List<AdvanceConfigObjectPropery> getProperies() {
		return properies;
	}
}
