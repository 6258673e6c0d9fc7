package com.ixrolin.configuration;

import com.ixrolin.collection.NameObjectCollectionBase;

/**
 * Name-keyed collection specialised to ConfigurationSection items.
 */
public class ConfigurationSectionCollection extends NameObjectCollectionBase<ConfigurationSection> {
	
}
