/*
 * Main-thread Runnable that hands one loaded bitmap back to its ContactImageLoader's showBitmap.
 */
package com.beldazo.chatheads.services;

import android.graphics.Bitmap;

class BitmapDelivery implements Runnable {
	final Bitmap bitmap;
	final ContactImageLoader loader;

	BitmapDelivery(ContactImageLoader loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	public void run() {
		loader.showBitmap(bitmap);
	}
}
