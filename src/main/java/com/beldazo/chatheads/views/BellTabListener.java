/*
 * Writes tab index 3 into EmojiView.currentTab before calling refresh, so refresh sees the new
 * tab. The clicked view is never read.
 */
package com.beldazo.chatheads.views;

import android.view.View;

/**
 * Tab 3 of the emoji panel: the objects.
 */
class BellTabListener implements View.OnClickListener {
	final EmojiView owner;

	BellTabListener(EmojiView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.currentTab = 3;
		owner.refresh();
	}
}
