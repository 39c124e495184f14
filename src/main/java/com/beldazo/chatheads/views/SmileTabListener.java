/*
 * Writes 1 into owner.currentTab ahead of refresh, so the refresh sees the chosen tab. The
 * argument v is not read.
 */
package com.beldazo.chatheads.views;

import android.view.View;

/**
 * Tab 1 of the emoji panel: the faces.
 */
class SmileTabListener implements View.OnClickListener {
	final EmojiView owner;

	SmileTabListener(EmojiView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.currentTab = 1;
		owner.refresh();
	}
}
