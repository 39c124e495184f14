/*
 * Handles a button on the rate prompt. It opens the store through the dialog first, then finishes
 * that same dialog.
 */
package com.beldazo.chatheads.activities;

import android.content.DialogInterface;

class CheckRateNegativeListener implements DialogInterface.OnClickListener {
	final CheckRateDialog dialog;

	CheckRateNegativeListener (CheckRateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.openStore ();
		dialog.finish ();
    }

}
