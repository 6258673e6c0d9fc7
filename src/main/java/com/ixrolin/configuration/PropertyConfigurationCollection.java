/*
 * Holds named Properties groups and reads values from them as strings, longs or ints. The
 * two-argument readers look in one named group; the one-argument readers scan every group by
 * iterating the collection. A missing or empty value gives "" for strings and 0 for numbers.
 */
package com.ixrolin.configuration;

import com.ixrolin.collection.NameObjectCollectionBase;
import com.ixrolin.util.Convert;
import com.ixrolin.util.StringUtil;

import java.util.Properties;

public class PropertyConfigurationCollection extends NameObjectCollectionBase<Properties> {
	
	public Properties getProperties(String configMap)
	{
		return get(configMap) ;
	}
	
	public Long getLong(String propGroup, String prop) {
		String value = getString(propGroup, prop) ;
		// A missing group gives "", which maps to 0L without calling Convert; any non-empty text,
		// numeric or not, goes to Convert unchanged.
		return StringUtil.isEmpty(value) ? 0L : Convert.toLong(value) ;
	}
	
	public Long getLong(String prop) {
		String value = getString(prop) ;
		return StringUtil.isEmpty(value) ? 0L : Convert.toLong(value) ;
	}
	
	public int getInt(String propGroup, String prop) {
		String value = getString(propGroup, prop) ;
		return StringUtil.isEmpty(value) ? 0 : Convert.toInt(value) ;
	}
	
	public int getInt(String prop) {
		String value = getString(prop) ;
		return StringUtil.isEmpty(value) ? 0 : Convert.toInt(value) ;
	}
	
	/**
	 * "" when the group or the property is missing.
	 */
	public String getString(String propGroup, String prop) {
		Properties properties = getProperties(propGroup) ;
		return properties == null ? "" : properties.getProperty(prop, "") ;
	}
	
	/**
	 * The value in the first group, in the order they were added, that holds the property.
	 */
	public String getString(String prop) {
		for (Properties properties : this) {
			// containsKey sees only this object's own entries and not its defaults, so a key held
			// only in defaults is skipped. A group holding the key with an empty value still ends
			// the search and returns "".
			if (properties.containsKey(prop)) {
				return properties.getProperty(prop) ;
			}
		}
		return "" ;
	}
}
