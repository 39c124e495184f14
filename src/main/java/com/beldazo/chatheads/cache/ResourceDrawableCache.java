/*
 * Caches drawables by resource id, loaded from the application's resources on a miss; an
 * OutOfMemoryError while loading gives null, which is not stored, so the next request tries again.
 */
package com.beldazo.chatheads.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceDrawableCache extends ResourceCache {
	
	@Override
	protected Object load(Context context, Object resKey) {
		return loadResource(context, (Integer) resKey);
	}
	
	@Override
	protected boolean recycle(Object entry) {
		return recycleDrawable((Drawable) entry);
	}

	protected Drawable loadResource(Context ctx, Integer resKey) {
		Drawable result = null;

		if (null == ctx) result = null;
		else
		{
			Context appCtx = ctx.getApplicationContext();
			Resources res = appCtx == null? null : appCtx.getResources();
			if (null == res) result = null;
			else {
				try {
					result = res.getDrawable(resKey);
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
	
	protected boolean recycleDrawable(Drawable drawable) {
		boolean result = false;

		// unhook any previously attached view
		if (null != drawable) {
			// Returning false lets GuardedLruCache run the base entryRemoved after the callback is
			// cleared.
			drawable.setCallback(null);
		}
		
		return result;
	}
}
