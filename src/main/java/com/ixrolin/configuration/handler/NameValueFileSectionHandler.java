/*
 * Reads the "add" elements of a section root as key and value attributes into a name–value
 * collection, merging them into the collection the manager already holds under the section's name,
 * or into a new one when there is none, and returns it.
 */
package com.ixrolin.configuration.handler;

import com.ixrolin.collection.NameValueCollection;
import com.ixrolin.configuration.ConfigurationManager;
import com.ixrolin.configuration.ConfigurationSection;
import com.ixrolin.logging.LogFacade;
import com.ixrolin.xml.XmlOper;

import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class NameValueFileSectionHandler extends ConfigurationSectionHandlerBase {
	
	private static Logger logger = LogFacade.getLog4j(NameValueFileSectionHandler.class);

	public NameValueFileSectionHandler()
	{
		super();
	}
	 
	@Override
	public Object parseConfig(Element root, ConfigurationSection section,
			ConfigurationManager manager) {
		
		NameValueCollection nameValueCollection = (NameValueCollection) manager
				.getSection(section.getName());
		
		if (nameValueCollection == null) {
			nameValueCollection = new NameValueCollection();
		} 

		List<Element> configs = XmlOper.getElementsByName(root, "add");
		
		for (Element e : configs) {
			String key = XmlOper.getElementAttr(e, "key");
			String val = XmlOper.getElementAttr(e, "value");
			if (e != null) {
				// Removing first means the last "add" for a key wins: adds for key "a" with values
				// "1" then "2" leave only "2".
				if (nameValueCollection.containsKey(key)) {
					nameValueCollection.remove(key);
				} 
				nameValueCollection.add(key, val);
			} 
		}
		return nameValueCollection;
	}
}
