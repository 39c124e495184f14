/*
 * Created by EmojiView with the strip to move. The constructor sets the duration to the platform's
 * short animation time, registers the animation as its own listener and starts it on fromStrip, so
 * callers need no further call. When it ends, owner.tabViews is indexed by owner.currentTab, which
 * must already hold the new tab.
 */
package com.beldazo.chatheads.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides the strip of the tab that was shown out by its own width, forward to the right or
 * backward to the left, then hides it and shows the strip of the EmojiView's current tab. It
 * starts itself on construction.
 */
class HighlightAnimation extends Animation implements Animation.AnimationListener {
	final EmojiView owner;
	final View fromStrip;
	final boolean forward;

	HighlightAnimation(EmojiView owner, View fromStrip, boolean forward) {
		this.owner = owner;
		this.fromStrip = fromStrip;
		this.forward = forward;

		setDuration(owner.getResources().getInteger(android.R.integer.config_shortAnimTime));
		setAnimationListener(this);
		fromStrip.startAnimation(this);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: a 120 px strip at interpolatedTime 0.5 moves 60 px, to the right when forward
		// and to the left otherwise.
		float distance = fromStrip.getWidth() * interpolatedTime;
		t.getMatrix().setTranslate(forward ? distance : -distance, 0);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Once the animation ends the view returns to its resting place. Hiding it here keeps it
		// from being seen jumping back.
		fromStrip.setVisibility(View.INVISIBLE);
		((View) owner.tabViews.get(owner.currentTab)).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
