/*
 * Dialog click handler that sets the given CompoundButton back to checked for any button index it
 * receives, so the toggle ends up on after that choice.
 */
package com.beldazo.chatheads.activities;

import android.content.DialogInterface;
import android.widget.CompoundButton;

class UncheckOnCancelListener implements DialogInterface.OnClickListener
{
	final settingscatact	settings;

	final CompoundButton	button;

	UncheckOnCancelListener(settingscatact _settings, CompoundButton _button)
	{
		settings = _settings;
		button = _button;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		button.setChecked(true);
	}
};
