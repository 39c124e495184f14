/*
 * Counterpart of the incoming-colour callback for outgoing bubbles; each value it receives is
 * written to the contact's settings at once, with no cancel path.
 */
package com.beldazo.chatheads.actions;

import com.beldazo.chatheads.dialogs.ResultCallback;

class BubbleColorOutCallback extends ResultCallback {

	final ContactListFragment owner;
	final ContactSettings settings;

	BubbleColorOutCallback(ContactListFragment owner, ContactSettings settings) {
		this.owner = owner;
		this.settings = settings;
	}

	/**
	 * Any result marks the outgoing bubble colour as set, stores the value and saves.
	 */
	@Override
	public void onValueChanged(int val) {
		settings.hasBubbleColorOut = true;
		settings.bubbleColorOut = val;
		settings.save();
	}
}
