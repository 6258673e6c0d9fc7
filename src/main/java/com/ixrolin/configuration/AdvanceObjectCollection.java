package com.ixrolin.configuration;

import com.ixrolin.collection.CollectionsBase;
import com.ixrolin.collection.NameObjectCollectionBase;

/**
 * Collections indexed by name. getObjectCollection returns null for unknown names.
 */
public class AdvanceObjectCollection extends NameObjectCollectionBase<CollectionsBase<Object>> {
	
	@SuppressWarnings("unchecked")
	public CollectionsBase<Object> getObjectCollection(String name) {
		return (CollectionsBase<Object>)get(name) ;
	}
	
}
