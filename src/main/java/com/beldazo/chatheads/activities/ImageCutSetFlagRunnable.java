/*
 * Sets the crop screen's scaleTarget to 1 when run; the clear runnable resets it to 0.
 */
package com.beldazo.chatheads.activities;

class ImageCutSetFlagRunnable implements Runnable {
	final ImageCutAct owner;

	ImageCutSetFlagRunnable (ImageCutAct owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.scaleTarget = 1;
	}
}
