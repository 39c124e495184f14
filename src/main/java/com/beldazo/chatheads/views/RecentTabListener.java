/*
 * Sets owner.currentTab to 0, then calls refresh so the new index is already in place. The clicked
 * view goes unused.
 */
package com.beldazo.chatheads.views;

import android.view.View;

/**
 * Tab 0 of the emoji panel: the recent emojis.
 */
class RecentTabListener implements View.OnClickListener {
	final EmojiView owner;

	RecentTabListener(EmojiView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.currentTab = 0;
		owner.refresh();
	}
}
