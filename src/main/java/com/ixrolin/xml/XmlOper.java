/*
 * DOM helpers that ConfigurationManager uses to find its declarations and section elements.
 */
package com.ixrolin.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlOper {

	/**
	 * The direct child elements with the given tag, in document order.
	 */
	public static List<Element> getElementsByName(Element element, String tag) {
		List<Element> result = new ArrayList<Element>();
		// Only direct children are walked, unlike getElementsByTagName, which searches all
		// descendants.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			// getNodeName includes any namespace prefix, so x:section doesn't match section.
			if (node instanceof Element && node.getNodeName().equals(tag)) {
				result.add((Element) node);
			}
		}
		return result;
	}

	/**
	 * The attribute's value, "" when it is absent.
	 */
	public static String getElementAttr(Element element, String name) {
		return element.getAttribute(name);
	}
}
