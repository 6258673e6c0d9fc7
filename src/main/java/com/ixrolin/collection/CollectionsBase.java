/*
 * Adds nothing to ArrayList, so collections built on it keep insertion order, indexes and
 * duplicates.
 */
package com.ixrolin.collection;

import java.util.ArrayList;

/**
 * Ordered list that the named collections build on.
 */
public class CollectionsBase<T> extends ArrayList<T> {

	private static final long serialVersionUID = 4136250212542830227L;

}
