/*
 * Caches application icons by package name, loading on a miss through the package manager; the key
 * "selected" instead yields a platform close icon that is drawn over selected blacklist entries. A
 * package that is not installed yields null, which getOrLoad does not store, so it is looked up
 * again on each request.
 */
package com.beldazo.chatheads.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class DrawableCache extends ResourceCache {

	@Override
	protected Object load(Context context, Object packageName) {
		return loadIcon(context, (String) packageName);
	}
	
	@Override
	protected boolean recycle(Object entry) {
		return recycleDrawable((Drawable) entry);
	}
	
	protected Drawable loadIcon(Context ctx, String packageName) {
		Drawable result = null;

		if (null != ctx) {
			Context appCtx = ctx.getApplicationContext();
			Resources res = appCtx == null? null : appCtx.getResources();
			if (null != res)
			{
				if (packageName.equals("selected")) {
					result = res.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
				}
				else {
					PackageManager pm = appCtx.getPackageManager();

					if (null != pm) {
						try {
							ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
							result = info.loadIcon(pm);
						}
						catch (NameNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		
		return result;
	}
	
	protected boolean recycleDrawable(Drawable drawable) {
		boolean result = false;

		// unhook any previously attached view
		if (null != drawable) {
			// recycleDrawable returns false, so GuardedLruCache still runs the base entryRemoved
			// after the callback is cleared.
			drawable.setCallback(null);
		}
		
		return result;
	}
}
