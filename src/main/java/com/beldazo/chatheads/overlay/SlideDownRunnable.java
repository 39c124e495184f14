/*
 * Opens the heads-up panel: it sets the top bar's height, makes the panel and the HeadsUpView
 * visible, then plays the slide-from-bottom animation on the panel. It keeps no state besides its
 * owner.
 */
package com.beldazo.chatheads.overlay;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.contacts.AnimationLoader;

import lib.core.views.EasyView;

class SlideDownRunnable implements Runnable {
	final HeadsUpView owner;

	SlideDownRunnable(HeadsUpView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The views are made visible first, because an animation on a hidden view would not be
		// seen.
		new EasyView(owner.topBar).heightpx(App.scaleNumberWhole(96));
		new EasyView(owner.panelLayout).show();
		new EasyView(owner).show();
		// Cancels any running panel animation so the slide-down replaces it.
		owner.panelLayout.clearAnimation();
		// The animation is loaded fresh on each run. Like all view calls here, this must happen on
		// the UI thread.
		owner.panelLayout.startAnimation(AnimationLoader.loadAnimation(
				owner.getContext(), R.anim.headsup_slide_bottom));

	}

}
