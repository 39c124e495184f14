/*
 * Sets the crop screen's scaleTarget to 0 when run; ImageCutSetFlagRunnable sets it back to 1.
 */
package com.beldazo.chatheads.activities;

//clear scaling target
class ImageCutClearFlagRunnable implements Runnable {
	final ImageCutAct owner;

	ImageCutClearFlagRunnable (ImageCutAct owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.scaleTarget = 0;
	}
}
