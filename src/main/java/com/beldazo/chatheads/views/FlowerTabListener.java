/*
 * Sets owner.currentTab to 2 before refresh runs, so the refresh works with the new tab. The view
 * that was clicked is not used.
 */
package com.beldazo.chatheads.views;

import android.view.View;

/**
 * Tab 2 of the emoji panel: the nature.
 */
class FlowerTabListener implements View.OnClickListener {
	final EmojiView owner;

	FlowerTabListener(EmojiView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.currentTab = 2;
		owner.refresh();
	}
}
