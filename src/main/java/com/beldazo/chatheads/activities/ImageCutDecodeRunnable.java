/*
 * Builds the cropped bitmap. If memory runs out, it shrinks maskScale to 0.9 and asks for garbage
 * collection instead of retrying.
 */
package com.beldazo.chatheads.activities;

class ImageCutDecodeRunnable implements Runnable {
	final ImageCutAct owner;

	ImageCutDecodeRunnable (ImageCutAct owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.postCroppedBitmap ();
		} catch (OutOfMemoryError er) {
			owner.maskScale = 0.9f;
			//collect garbage
			System.gc ();
		}
		
	}
}
