/*
 * Carries a loaded drawable onto the UI thread and hands it back to its loader's applyDrawable
 * there.
 */
package com.beldazo.chatheads.activities;

import android.graphics.drawable.Drawable;

class IconUpdater implements Runnable {

	final IconLoaderThread loader;
	final Drawable drawable;

	IconUpdater(IconLoaderThread caller, Drawable drawable) {
		loader = caller;
		this.drawable = drawable;
	}

	public void run() {
		loader.applyDrawable(drawable);
	}
}
