/*
 * Callback passed to a value dialog for one contact; every value it receives becomes that
 * contact's incoming bubble colour and is written to storage at once.
 */
package com.beldazo.chatheads.actions;

import com.beldazo.chatheads.dialogs.ResultCallback;

class BubbleColorInCallback extends ResultCallback {

	final ContactListFragment owner;
	final ContactSettings settings;

	BubbleColorInCallback(ContactListFragment owner, ContactSettings settings) {
		super();
		this.owner = owner;
		this.settings = settings;
	}

	/**
	 * Any result marks the incoming bubble colour as set, stores the value and saves.
	 */
	@Override
	public void onValueChanged(int val) {
		settings.hasBubbleColorIn = true;
		settings.bubbleColorIn = val;
		settings.save();
	}
}
