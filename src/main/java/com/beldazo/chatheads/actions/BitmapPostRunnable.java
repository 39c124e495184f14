/*
 * Carries a loaded bitmap to the main thread and passes it to the loader's showBitmap.
 */
package com.beldazo.chatheads.actions;

import android.graphics.Bitmap;

class BitmapPostRunnable implements Runnable {

	final AvatarLoader loader;
	final Bitmap bitmap;

	BitmapPostRunnable(AvatarLoader loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		loader.showBitmap(bitmap);
	}

}
