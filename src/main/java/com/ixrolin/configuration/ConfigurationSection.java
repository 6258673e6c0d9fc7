/*
 * An immutable pair that openConfiguration builds from a section element; a missing attribute
 * leaves an empty string.
 */
package com.ixrolin.configuration;

/**
 * A section declared in <configSections>: its name, which is also the tag of its element, and
 * the class name of the handler that parses that element.
 */
public class ConfigurationSection {

	private String name;
	private String type;

	public ConfigurationSection(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
