/*
 * Each constructor does all its work at once and keeps no state, so creating an instance is the
 * whole call. A null view or bitmap is ignored.
 */
package com.beldazo.chatheads;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.beldazo.chatheads.drawables.RoundedBitmapDrawable;

import lib.core.views.EasyView;

/**
 * Puts an image that is already at hand into a bubble's ImageView, like ImageSetRunnable does for
 * loaded ones, and shows the view fully opaque. Runs on the calling (UI) thread.
 */
class ImageLoader {

	/**
	 * Shows the bitmap with rounded corners. With fit set and a known size, the bitmap is first
	 * scaled to width by height, since the rounded drawable tiles a smaller bitmap.
	 */
	ImageLoader(ImageView view, Bitmap bitmap, float cornerRadius, boolean fit, int width, int height) {
		if (view != null && bitmap != null) {
			if (fit && width > 0 && height > 0) {
				// The result is exactly width by height, so the aspect ratio can change; the
				// filter flag smooths the scaling.
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			view.setImageDrawable(new RoundedBitmapDrawable(view.getContext(), bitmap, cornerRadius));
			new EasyView(view).alpha(1);
		}
	}

	ImageLoader(ImageView view, int resId) {
		if (view != null) {
			view.setImageResource(resId);
			new EasyView(view).alpha(1);
		}
	}
}
