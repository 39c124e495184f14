/*
 * Runnable wrapper that saves the owning icon-size screen's size when it runs.
 */
package com.beldazo.chatheads.activities;

class ColIconSizeRunnable implements Runnable {
	final ColIconSize owner;

	ColIconSizeRunnable (ColIconSize owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.saveSize ();
	}
}
