/*
 * Contract for turning one configuration section's XML root into the object the manager stores for
 * it.
 */
package com.ixrolin.configuration.handler;

import com.ixrolin.configuration.ConfigurationManager;
import com.ixrolin.configuration.ConfigurationSection;

import org.w3c.dom.Element;

public interface ConfigurationSectionHandler {

	public abstract Object parseConfig(Element root, ConfigurationSection section, ConfigurationManager manager);

}
