/*
 * LruCache that asks its owning ResourceCache to recycle each removed entry, and skips the base
 * entryRemoved when the entry is null or recycle returns true.
 */
package com.beldazo.chatheads.cache;

import android.util.LruCache;

@SuppressWarnings({ "rawtypes", "unchecked" })
class GuardedLruCache extends LruCache {
	
	final ResourceCache owner;
	
	GuardedLruCache(ResourceCache owner, int limit) {
		super(limit);
		this.owner = owner;
	}
	
	@Override
	protected void entryRemoved(boolean evicted, Object key, Object entry,
			Object newEntry) {
		boolean skipSuper = (entry == null);
		
		if (entry != null)
		{
			if (owner.recycle(entry)) {
				skipSuper = true; // recycled and can no longer be used
			}
		}
		
		if (!skipSuper)
		{
			super.entryRemoved(evicted, key, entry, newEntry);
		}
	}
}
