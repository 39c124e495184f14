/*
 * Runnable that exports the crop and finishes the crop screen when it runs.
 */
package com.beldazo.chatheads.activities;

class ImageCutUpdateRunnable implements Runnable {
	final ImageCutAct owner;

	ImageCutUpdateRunnable (ImageCutAct owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.exportCropAndFinish ();
	}

}
