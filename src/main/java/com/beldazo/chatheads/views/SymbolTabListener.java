/*
 * Stores tab 5 in owner.currentTab before calling refresh, so the refresh picks up the new tab.
 * The clicked view plays no part.
 */
package com.beldazo.chatheads.views;

import android.view.View;

/**
 * Tab 5 of the emoji panel: the symbols.
 */
class SymbolTabListener implements View.OnClickListener {
	final EmojiView owner;

	SymbolTabListener(EmojiView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.currentTab = 5;
		owner.refresh();
	}
}
