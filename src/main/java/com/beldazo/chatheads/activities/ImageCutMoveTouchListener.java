/*
 * Drags the crop mask under one finger and refreshes the preview, while every event also reaches
 * the scale detector for pinches.
 */
package com.beldazo.chatheads.activities;

import android.view.MotionEvent;
import android.view.View;

class ImageCutMoveTouchListener implements View.OnTouchListener {
	final ImageCutAct owner;

	ImageCutMoveTouchListener (ImageCutAct owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		owner.scaleDetector.onTouchEvent (event);
		if (event.getAction () == MotionEvent.ACTION_MOVE
				&& event.getPointerCount () < 2) {
			// Two-finger moves are left to pinch scaling. Touch x 300 with orgwidth 200 gives a
			// margin of 300 - 100 = 200, which centres the mask on the finger.
			owner.updateMaskMargin ((int) event.getX () - owner.maskView.orgwidth () / 2, (int) event.getY () - owner.maskView.orgheight () / 2);

			owner.refreshPreviewAsync ();
		} 
		return true;
	}
}
