/*
 * Closes the panel, the counterpart of SlideDownRunnable. The owner HeadsUpView is both the view
 * that moves and the listener, so what happens once the panel is gone is decided in its own
 * animation callbacks.
 */
package com.beldazo.chatheads.overlay;

import android.view.animation.Animation;

import com.beldazo.chatheads.R;
import com.beldazo.chatheads.contacts.AnimationLoader;

/**
 * Slides the panel up out of sight. The overlay is made non-focusable before the animation starts.
 */
class SlideUpRunnable implements Runnable {

	final HeadsUpView owner;

	SlideUpRunnable(HeadsUpView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Focus is dropped before the slide, so the overlay stops taking key input at once, while
		// the panel can still be seen.
		owner.setNotFocusable();

		Animation slideUp = AnimationLoader.loadAnimation(owner.getContext(), R.anim.headsup_slide_top,
				1);
		// The owner gets this animation's start and end callbacks.
		slideUp.setAnimationListener(owner);
		owner.panelLayout.startAnimation(slideUp);
	}

}
