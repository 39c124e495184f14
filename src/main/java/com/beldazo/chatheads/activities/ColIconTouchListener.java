/*
 * Sends every touch to the owner's shared scale detector and returns true, so the event is
 * consumed and nothing else handles it.
 */
package com.beldazo.chatheads.activities;

import android.view.MotionEvent;
import android.view.View;

class ColIconTouchListener implements View.OnTouchListener {
	final ColIconSize owner;

	ColIconTouchListener (ColIconSize owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		owner.scaleDetector.onTouchEvent (event);
		return true;
	}
}
