/*
 * Copies a string map entry by entry into a new HashMap, so later puts or removes on either map do
 * not reach the other.
 */
package com.ixrolin.collection;

import com.ixrolin.logging.LogFacade;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PMap {
	
	private static Logger logger = LogFacade.getLog4j(PMap.class);
	
	public static Map<String, String> getMapCopy(Map<String, String> source) {
		Map<String, String> newMap = new HashMap<String, String>();
		for (final Map.Entry<String, String> e : source.entrySet()) {
			newMap.put(e.getKey(), e.getValue());
		}

		return newMap;
	}
}
