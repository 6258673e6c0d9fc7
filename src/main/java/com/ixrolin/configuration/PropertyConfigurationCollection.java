package com.ixrolin.configuration;

import com.ixrolin.collection.NameObjectCollectionBase;

import java.util.Properties;

/**
 * Property sets indexed by group name.
 */
public class PropertyConfigurationCollection extends NameObjectCollectionBase<Properties> {
	
	/**
	 * Returns null when no group has that name.
	 */
	public Properties getProperties(String configMap)
	{
		return get(configMap) ;
	}
	
	public Long getLong(String propGroup, String prop) {
		return 0L ;
	}
	
	public Long getLong(String prop) {
		return 0L ;
	}
	
	public int getInt(String propGroup, String prop) {
		return 0 ;
	}
	
	public int getInt(String prop) {
		return 0 ;
	}
	
	public String getString(String propGroup, String prop) {
		return "" ;
	}
	
	public String getString(String prop) {
		return "" ;
	}
}
