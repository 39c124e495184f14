/*
 * Consumes every touch on its view and forwards it only to the crop screen's scale detector, so
 * this view can pinch but never drag the mask.
 */
package com.beldazo.chatheads.activities;

import android.view.MotionEvent;
import android.view.View;

class ImageCutPointerTouchListener implements View.OnTouchListener {
	final ImageCutAct owner;

	ImageCutPointerTouchListener (ImageCutAct owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		owner.scaleDetector.onTouchEvent (event);//delegate to scaledetector
		return true;
	}
}
