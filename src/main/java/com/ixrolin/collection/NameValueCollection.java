/*
 * Specialises the name-keyed collection to hold String values only.
 */
package com.ixrolin.collection;

public class NameValueCollection extends NameObjectCollectionBase<String> {

	
}
