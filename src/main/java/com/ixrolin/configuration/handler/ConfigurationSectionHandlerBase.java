/*
 * Abstract base for section handlers; it adds nothing beyond redeclaring parseConfig as abstract
 * for subclasses to implement.
 */
package com.ixrolin.configuration.handler;

import com.ixrolin.configuration.ConfigurationManager;
import com.ixrolin.configuration.ConfigurationSection;

import org.w3c.dom.Element;

public abstract class ConfigurationSectionHandlerBase implements ConfigurationSectionHandler{

	@Override
	public abstract Object parseConfig(Element root, ConfigurationSection section,
			ConfigurationManager manager) ;
	
	
}
