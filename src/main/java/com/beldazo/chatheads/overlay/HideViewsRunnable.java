/*
 * Hides the heads-up panel layout and then the heads-up view itself, as a task that can be posted.
 */
package com.beldazo.chatheads.overlay;

import lib.core.views.EasyView;

class HideViewsRunnable implements Runnable {

	final HeadsUpView owner;

	HideViewsRunnable(HeadsUpView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new EasyView(owner.panelLayout).hide();
		new EasyView(owner).hide();
	}

}
