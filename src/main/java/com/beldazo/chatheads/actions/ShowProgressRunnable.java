/*
 * Replaces the fragment's progress dialog with a new indeterminate, non-cancelable one that shows
 * the given string resource.
 */
package com.beldazo.chatheads.actions;

import android.app.ProgressDialog;

import com.beldazo.chatheads.R;

class ShowProgressRunnable implements Runnable {

	final ContactListFragment owner;
	final int messageId;

	ShowProgressRunnable(ContactListFragment owner, int messageId) {
		this.owner = owner;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		// The earlier dialog is hidden first, so it is not left on screen when the field is
		// reassigned.
		owner.hideProgress();

		// Any failure while building or showing the dialog is swallowed, and no dialog appears.
		try {
			owner.progressDialog = new ProgressDialog(owner.resolveActivity());
			owner.progressDialog.setMessage(owner.getString(messageId));
			owner.progressDialog.setIndeterminate(true);
			owner.progressDialog.setCancelable(false);
			owner.progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			owner.progressDialog.show();
		} catch (Exception ignored) {
		}
	}

}
