/*
 * Keeps each item in two places: the inherited collection, through the base add and remove, and a
 * concurrent map from name to item, so items can be iterated or found by name.
 */
package com.ixrolin.collection;

import com.google.common.collect.Maps;

import java.util.Map;

public class NameObjectCollectionBase<T> extends CollectionsBase<T> {

	private Map<String, T> objectMap = Maps.newConcurrentMap() ;
	
	public void add(String name, T o) {
		
		// Locking the map makes the base collection and the map change together for add and
		// remove; get and containsKey take no lock.
		synchronized (objectMap)
		{
			add(o);
			objectMap.put(name, o) ;	
		}
	}
	
	public T get(String name) {
		if (objectMap.containsKey(name)) {
			return objectMap.get(name) ;
		} else {
			return null ;
		}
	}
	
	public void remove(String name) {
		
		synchronized(objectMap)
		{
			if (objectMap.containsKey(name))
			{
				T o = objectMap.get(name) ;
				remove(o) ;
				objectMap.remove(name) ;
			}
		}
		
	}
	
	public boolean containsKey(String name) {
		return objectMap.containsKey(name) ;
	}
	
	public Map<String, T> getObjectMap() {
		return objectMap ;
	}
	
}
