/*
 * Lazily creates a size-limited LruCache on the first lookup and fills misses through the
 * subclass's load, storing only non-null results. clear evicts everything and sets the field to
 * null, and a later lookup builds a new cache, so code that keeps using the cache across a load
 * copies the field to a local first.
 */
package com.beldazo.chatheads.cache;

import android.content.Context;
import android.util.LruCache;

import com.beldazo.chatheads.AppUtils;

public abstract class ResourceCache {
	
	// for derived classes' use
	protected LruCache cache = null;

	/**
	 * The size limit comes from AppUtils.getCacheSize for the given context.
	 */
	protected void initCache(Context ctx) {
		setCache(new GuardedLruCache(this, AppUtils.getCacheSize(ctx)));
	}
	
	protected void setCache(LruCache cache) {
		this.cache = cache;		
	}

	public Object getOrLoad(Context ctx, Object key) {
		
		Object result = null;
		
		if (null == key)
		{
			result = null;
		}
		else
		{
			// if we haven't, create the cache now that we have a good context
			if (null == cache) {
				initCache(ctx);
			}
			
			result = cache.get(key);
			if (null == result)
			{
				LruCache currentCache = cache;
				if (null == currentCache) {
					result = null;
				}
				else {
					result = load(ctx, key);
					if (null != result)
					{
						currentCache.put(key, result);
					}
					
					// the cache was cleared meanwhile, so drop what was just added
					if (null == cache) {
						currentCache.evictAll();
					}
				}
			}
		}
		
		return result;
	}
	
	protected abstract boolean recycle(Object entry);

	protected abstract Object load(Context context, Object key);

	@Override
	protected void finalize() {
		// Clearing here evicts every entry, so each one passes through recycle.
		clear();
		
		try {
			super.finalize();
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public void remove(Object key) {
		if (null != cache) cache.remove(key);
	}
	
	public void clear() {
		if (null != cache) {
			cache.evictAll();
			cache = null;
		}
	}
}
