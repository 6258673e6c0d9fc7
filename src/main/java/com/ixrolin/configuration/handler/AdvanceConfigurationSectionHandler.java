/*
 * Builds a section of object lists from XML by reflection: parseConfig first registers every
 * "object" element as a class path with typed, defaulted properties, then for each "instances"
 * element builds one object per "instance" child and fills its properties from attributes.
 * Registrations go into a static map shared by all handler instances and calls, so an "instances"
 * element can name an object declared in a section parsed earlier. Results are merged into the
 * collection the manager already holds under the section's name, and that merged collection is
 * returned.
 */
package com.ixrolin.configuration.handler;

import com.ixrolin.collection.CollectionsBase;
import com.ixrolin.configuration.AdvanceConfigObject;
import com.ixrolin.configuration.AdvanceConfigObjectPropery;
import com.ixrolin.configuration.AdvanceObjectCollection;
import com.ixrolin.configuration.ConfigurationManager;
import com.ixrolin.configuration.ConfigurationSection;
import com.ixrolin.logging.LogFacade;
import com.ixrolin.reflector.ClassReflector;
import com.ixrolin.util.Convert;
import com.ixrolin.util.StringUtil;
import com.ixrolin.xml.XmlOper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class AdvanceConfigurationSectionHandler extends ConfigurationSectionHandlerBase{
	private static Logger logger = LogFacade.getLog4j(AdvanceConfigurationSectionHandler.class);
	/**
	 * Keyed by the "name" attribute of each object element; a later registration with the same
	 * name replaces the earlier one, and this class never clears it.
	 */
	private static Map<String, AdvanceConfigObject> advanceConfigObjects = new HashMap<String, AdvanceConfigObject>();
	/**
	 * Reassigned at the start of every parseConfig call, so it only holds the collection of the
	 * most recent call.
	 */
	AdvanceObjectCollection objectListMap = null;
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Object parseConfig(Element root, ConfigurationSection section,
			ConfigurationManager manager) {
		objectListMap = (AdvanceObjectCollection)manager.getSection(section.getName());
		if(objectListMap == null) objectListMap = new AdvanceObjectCollection();
		// All object definitions in the root are registered before any instances are built, so an
		// instances element may name a type declared after it in the XML.
		List<Element> objectElements =  XmlOper.getElementsByName(root, "object");
		for(Element objectElement : objectElements)
		{
			if(objectElement != null)
			{
				try {
					// A failing definition is printed and skipped; the remaining definitions are
					// still registered.
					registObject(objectElement);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		List<Element> instanceElements = XmlOper.getElementsByName(root, "instances");
		for(Element instance : instanceElements)
		{
			if(instance != null)
			{
				String instanceName = XmlOper.getElementAttr(instance, "name");
				String instanceType = XmlOper.getElementAttr(instance, "object");
				try{
					CollectionsBase collections = null;
					// Instances under a name that already has a list are appended to that list
					// rather than replacing it.
					if(objectListMap.containsKey(instanceName))
					{
						collections = objectListMap.get(instanceName);
					}else{
						collections = new CollectionsBase();
					}
					// If building any instance throws, nothing from this group is added, because
					// addAll only runs once the whole list has been returned.
					collections.addAll(parseInstanceList(instance, advanceConfigObjects.get(instanceType)));
					objectListMap.add(instanceName, collections);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return objectListMap;
	}

	private void registObject(Element objectElement)
	{
		AdvanceConfigObject obj = new AdvanceConfigObject();
		String type = XmlOper.getElementAttr(objectElement, "type").trim();
		String name = XmlOper.getElementAttr(objectElement, "name").trim();
		List<AdvanceConfigObjectPropery> properties= new ArrayList<AdvanceConfigObjectPropery>();
		// An object element whose type is empty after trimming is not registered at all.
		if(!StringUtil.isEmpty(type))
		{
			List<Element> propertieElements = XmlOper.getElementsByName(objectElement,"property");
			for(Element e : propertieElements)
			{
				if(e != null)
					properties.add(new AdvanceConfigObjectPropery(XmlOper.getElementAttr(e, "name"), XmlOper.getElementAttr(e, "type"), XmlOper.getElementAttr(e, "default")));
			}
			obj.setClasspath(type);
			obj.setName(name);
			obj.getProperies().addAll(properties);
			advanceConfigObjects.put(name, obj);
		}
	}
	
	/**
	 * For each "instance" child it creates a fresh object of the registered class and sets every
	 * declared property: the attribute of the same name is read, an empty value falls back to the
	 * property's default, and the string is converted by the static Convert method that
	 * Convert.getMethodName returns for the property's type name. Any failure propagates to
	 * parseConfig.
	 */
	private CollectionsBase<Object> parseInstanceList(Element instanceElement, AdvanceConfigObject obj) throws Exception
	{
		ClassReflector reflector = new ClassReflector();
		Object instance = null;
		Object value = null;
		CollectionsBase<Object> result = new CollectionsBase<Object>();
		List<Element> instanceElements = XmlOper.getElementsByName(instanceElement, "instance");
		for(Element e : instanceElements)
		{
			if(e != null)
			{
				instance = ClassReflector.createClassInstance(Class.forName(obj.getClasspath()));
				for(AdvanceConfigObjectPropery p : obj.getProperies())
				{
					value = XmlOper.getElementAttr(e, p.getName());
					// For example, a property "code" with default "0" is set from "0" when the
					// instance element's code attribute is empty.
					if(StringUtil.isEmpty(value.toString()))
						value = p.getDefaultValue();	
					ClassReflector.setPropertyValue(p.getName(), ClassReflector.invokeStaticMethod(Convert.class, 
							Convert.getMethodName(p.getTypeName()), 
							new String[]{value.toString()}), instance);
				}
				result.add(instance);
			}
		}
		return result;
	}
}
