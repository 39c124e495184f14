/*
 * Holds one contact's cached flag, label and three item lists; size counts items plus extraItems,
 * treating a null list as empty.
 */
package com.beldazo.chatheads.cache;

import java.util.Vector;

public class CacheEntry {
	public boolean flagged;
	public String label;
	public Vector items;
	public Vector extraItems;
	public Vector recentItems;

	public CacheEntry () {
		flagged = false;
		label = "";
		items = null;
		extraItems = null;
		recentItems = null;
	}

	public int size() {
		return (extraItems != null? extraItems.size() : 0) +
				(items != null? items.size() : 0);

	}
}
