/*
 * Loads a contact's picture on a background thread and shows it in an ImageView on the main
 * thread. run takes the service's contactCache, loads the contact's settings and bitmap for
 * contactKey, then posts a BitmapDelivery to the main Looper, which calls showBitmap. The service
 * and the view are held only weakly, so either may be gone by the time each step runs, and each
 * step checks for that first.
 */
package com.beldazo.chatheads.services;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.beldazo.chatheads.actions.ContactSettings;
import com.beldazo.chatheads.cache.BitmapCache;

import java.lang.ref.WeakReference;

public class ContactImageLoader extends Thread {
	WeakReference serviceRef = null;
	WeakReference viewRef = null;
	String contactKey = null;

	public ContactImageLoader(OpenContactService service, ImageView view, String contactKey) {
		super();
		this.serviceRef = new WeakReference(service);
		this.viewRef = new WeakReference(view);
		this.contactKey = contactKey;
	}

	@Override
	public void run() {
		OpenContactService service = (OpenContactService) serviceRef.get();
		BitmapCache cache = service == null ? null : service.contactCache;

		// All work is skipped when the service, cache or view is gone, or when the key is null or
		// empty.
		if (cache != null && contactKey != null && !contactKey.equals("") && viewRef != null && viewRef.get() != null) {
			ContactSettings settings = ContactSettings.load(service, contactKey);
			Bitmap bmp = cache.loadBitmap(service, contactKey, settings);

			new Handler(Looper.getMainLooper()).post(new BitmapDelivery(this, bmp));
		}
	}

	protected void showBitmap(Bitmap bitmap) {
		ImageView view = (ImageView) viewRef.get();

		// A null bitmap or a collected view leaves the view unchanged.
		if (view != null && bitmap != null)
			view.setImageBitmap(bitmap);
	}

}
