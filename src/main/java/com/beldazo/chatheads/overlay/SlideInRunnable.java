package com.beldazo.chatheads.overlay;

import android.view.animation.Animation;

import com.beldazo.chatheads.R;
import com.beldazo.chatheads.contacts.AnimationLoader;

/**
 * Slides the panel in from the top. The overlay is made non-focusable before the animation starts.
 */
class SlideInRunnable implements Runnable {

	final HeadsUpView owner;

	SlideInRunnable(HeadsUpView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.setNotFocusable();

		Animation slideIn = AnimationLoader.loadAnimation(owner.getContext(), R.anim.headsup_slide_top,
				1);
		// The owner gets this animation's start and end callbacks.
		slideIn.setAnimationListener(owner);
		owner.panelLayout.startAnimation(slideIn);
	}

}
