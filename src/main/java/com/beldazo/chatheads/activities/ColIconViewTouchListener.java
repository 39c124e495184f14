/*
 * Works like the other icon touch listener: it feeds each event to the owner's scale detector and
 * consumes it by returning true.
 */
package com.beldazo.chatheads.activities;

import android.view.MotionEvent;
import android.view.View;

class ColIconViewTouchListener implements View.OnTouchListener {
	final ColIconSize owner;

	ColIconViewTouchListener (ColIconSize owner) {
		this.owner = owner;	
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		owner.scaleDetector.onTouchEvent (event);
		return true;
	}
}
