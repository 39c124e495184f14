package com.beldazo.chatheads.actions;

import com.beldazo.chatheads.dialogs.ResultCallback;

class SelectCallback extends ResultCallback {

	final ContactListFragment owner;
	final ContactSettings settings;

	SelectCallback(ContactListFragment owner, ContactSettings settings) {
		this.owner = owner;
		this.settings = settings;
	}

	/**
	 * Any result marks the settings as cropped, stores the value as opacity and saves.
	 */
	@Override
	public void onValueChanged(int val) {
		settings.cropped = true;
		settings.opacity = val;
		settings.save();
	}
}
