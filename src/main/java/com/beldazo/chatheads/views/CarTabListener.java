/*
 * Writes tab index 4 into owner.currentTab and then refreshes. Any view can carry this listener,
 * because the clicked view is ignored.
 */
package com.beldazo.chatheads.views;

import android.view.View;

/**
 * Tab 4 of the emoji panel: the places.
 */
class CarTabListener implements View.OnClickListener {
	final EmojiView owner;

	CarTabListener(EmojiView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.currentTab = 4;
		owner.refresh();
	}
}
