package com.beldazo.chatheads.actions;

import com.beldazo.chatheads.dialogs.ResultCallback;

class FlagCallback extends ResultCallback {

	final ContactListFragment owner;
	final ContactSettings settings;

	FlagCallback(ContactListFragment owner, ContactSettings settings) {
		super();
		this.owner = owner;
		this.settings = settings;
	}

	/**
	 * Any result marks the settings as pinned, stores the value as iconStyle and saves.
	 */
	@Override
	public void onValueChanged(int val) {
		settings.pinned = true;
		settings.iconStyle = val;
		settings.save();
	}
}
