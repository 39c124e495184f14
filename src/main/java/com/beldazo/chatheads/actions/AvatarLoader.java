/*
 * Loads one contact's avatar on a worker thread and hands it to the main thread for display. run
 * reads the contact's settings and gets the bitmap from the owner's contactIcons cache. It then
 * posts a BitmapPostRunnable that calls showBitmap, which sets the image only if the view's tag
 * still names this contact.
 */
package com.beldazo.chatheads.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.beldazo.chatheads.cache.BitmapCache;

import java.lang.ref.WeakReference;

public class AvatarLoader extends Thread {

	/**
	 * Weak references let the context, fragment and view be collected while the thread is pending.
	 * run then finds them gone and does nothing.
	 */
	WeakReference<Context> contextRef = null;
	WeakReference<ContactListFragment> ownerRef = null;
	WeakReference<ImageView> viewRef = null;
	String contactKey = null;

	public AvatarLoader(Context c, ContactListFragment contactListFragment, ImageView imageView, String number) {
		super();
		contextRef = new WeakReference<Context>(c);
		ownerRef = new WeakReference<ContactListFragment>(contactListFragment);
		viewRef = new WeakReference<ImageView>(imageView);
		contactKey = number;
	}

	@Override
	public void run() {
		Context context = contextRef.get();
		ContactListFragment owner = ownerRef.get();
		BitmapCache cache = owner == null ? null : owner.contactIcons;

		if (cache != null && context != null && contactKey != null && !contactKey.equals("") && viewRef != null && viewRef.get() != null) {
			ContactSettings settings = ContactSettings.load(context, contactKey);
			final Bitmap bitmap = cache.loadBitmap(context, contactKey, settings);

			// The bitmap is produced here on the worker, but an ImageView may only be touched on
			// the main thread, so the result is posted there.
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new BitmapPostRunnable(this, bitmap));
		}
	}

	protected void showBitmap(Bitmap bitmap) {
		ImageView iconImage = viewRef.get();

		// A null bitmap, or a view now bound to another contact, keeps the current image.
		if (iconImage != null && bitmap != null && contactKey.equals(iconImage.getTag()))
			iconImage.setImageBitmap(bitmap);
	}
}
