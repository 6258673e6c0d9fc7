/*
 * Name-keyed collection whose items are themselves object collections; an unknown name gives null.
 */
package com.ixrolin.configuration;

import com.ixrolin.collection.CollectionsBase;
import com.ixrolin.collection.NameObjectCollectionBase;

public class AdvanceObjectCollection extends NameObjectCollectionBase<CollectionsBase<Object>> {
	
	public CollectionsBase<Object> getObjectCollection(String name) {
		return get(name) ;
	}
	
}
