/*
 * Immutable: the constructor sets all three values and only getters follow. The type name selects
 * a Convert method through getMethodName.
 */
package com.ixrolin.configuration;

/**
 * A <property> of an <object> definition: its name, type name (see Convert.getMethodName) and the
 * text used when an instance leaves it out.
 */
public class AdvanceConfigObjectPropery {

	private String name;
	private String typeName;
	private String defaultValue;

	public AdvanceConfigObjectPropery(String name, String typeName, String defaultValue) {
		this.name = name;
		this.typeName = typeName;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
