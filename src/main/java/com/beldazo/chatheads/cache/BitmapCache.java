/*
 * Caches contact avatar bitmaps by key, filled by loadBitmap rather than by the base class: load
 * yields null through loadFallback, so getOrLoad only finds what loadBitmap stored earlier. On a
 * miss loadBitmap decodes the avatar, stores it, and falls back to the shared placeholder kept
 * under the key "unknown". recycleBitmap returns false, so evicted bitmaps go through the base
 * entryRemoved unrecycled.
 */
package com.beldazo.chatheads.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.ContactPhotos;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.actions.ContactSettings;

import support.lib.core.BitmapUtils;

public class BitmapCache extends ResourceCache {

	@Override
	protected Object load(Context context, Object bitmapKey) {
		return loadFallback(context, (String) bitmapKey);
	}
	
	@Override
	protected boolean recycle(Object entry) {
		return recycleBitmap((Bitmap) entry);
	}

	public Bitmap loadBitmap(Context context, String bitmapKey, ContactSettings settings) {
		
		Bitmap result = null;
		
		Context appCtx = context == null? null : context.getApplicationContext();
		if (null == appCtx) result = null;
		else {
			Object entry = super.getOrLoad(appCtx, bitmapKey);
			LruCache currentCache = cache;
			if (null != entry)
			{
				result = (Bitmap) entry;
			}
			else if (null == currentCache) result = null;
			else
			{
				currentCache.remove(bitmapKey);

				if (!bitmapKey.equals("unknown"))
				{
					result = decodeBitmap(appCtx, bitmapKey, settings);
				}
				else
				{
					// The placeholder is picked between two theme variants by ThemeUtils, decoded
					// through decodeScaled with 96 by 96 and then scaled to 96 by 96.
					Bitmap contactBmp =
						BitmapUtils.decodeScaled(
							appCtx.getApplicationContext().getResources().openRawResource(
								((Integer)
									ThemeUtils.pickResource(
										Integer.valueOf(R.drawable.unknown),
										Integer.valueOf(R.drawable.unknown_lt))
									).intValue()
								),
							96,
							96
							);

					result = BitmapUtils.scale(contactBmp, 96, 96);
				}

				// fall back to the placeholder avatar
				if (null == result) {
					// Recursing with "unknown" fills and returns the placeholder entry, so a
					// contact without an avatar shares that one bitmap and the failed key itself
					// is never stored.
					result = loadBitmap(appCtx, "unknown", settings);
				}
				else
				{
					currentCache.put(bitmapKey, result);
					
					if (null == cache) {
						currentCache.evictAll();
					}
				}
			}
		}

		return result;
	}

	protected Bitmap decodeBitmap(Context context, String bitmapKey, ContactSettings settings) {
		
		// The message store icon is fetched at 96 only when the store is enabled; otherwise
		// ContactPhotos.getAvatar receives null in its place.
		boolean whatsAppEnabled = AppUtils.isWhatsAppEnabled(context);
		
		Bitmap result = ContactPhotos.getAvatar(
				context, settings, whatsAppEnabled ? MessageStore.getContactIcon(bitmapKey, 96).bitmap : null);

		// reload if the returned bitmap was already recycled
		if ((null != result) && (result.isRecycled())) {
			// The reload comes only from the message store; with it disabled the recycled bitmap
			// is dropped, so the placeholder is used.
			if (whatsAppEnabled) {
				result = MessageStore.getContactIcon(bitmapKey, 96).bitmap;
			} else {
				result = null;
			}
		}

		return result;
	}

	protected Bitmap loadFallback(Context context, String bitmapKey) {
		return null;
	}
	
	protected boolean recycleBitmap(Bitmap bitmap) {
		return false;
	}
}
