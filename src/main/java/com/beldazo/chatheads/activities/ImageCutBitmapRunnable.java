/*
 * Holds a bitmap captured at construction and hands it to the crop screen's preview view when run.
 */
package com.beldazo.chatheads.activities;

import android.graphics.Bitmap;

class ImageCutBitmapRunnable implements Runnable {

	final ImageCutAct owner;
	final Bitmap bitmap;
	
	ImageCutBitmapRunnable (ImageCutAct owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		owner.previewView.image (bitmap);
	}

}
