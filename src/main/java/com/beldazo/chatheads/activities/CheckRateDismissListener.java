/*
 * Dialog click handler that finishes the CheckRateDialog it was built with, for whichever button
 * it is attached to.
 */
package com.beldazo.chatheads.activities;

import android.content.DialogInterface;

class CheckRateDismissListener implements DialogInterface.OnClickListener
{

	final CheckRateDialog	dialog;

	CheckRateDismissListener(CheckRateDialog _dialog)
	{
		dialog = _dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// this.dialog is the field; the parameter of the same name is the clicked DialogInterface.
		this.dialog.finish();
	}

}
