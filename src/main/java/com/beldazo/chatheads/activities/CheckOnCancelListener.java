/*
 * Dialog click handler that sets the given CompoundButton to unchecked for any button index it
 * receives, so the toggle ends up off after that choice.
 */
package com.beldazo.chatheads.activities;

import android.content.DialogInterface;
import android.widget.CompoundButton;

class CheckOnCancelListener implements DialogInterface.OnClickListener
{
	final settingscatact	settings;

	final CompoundButton	button;

	CheckOnCancelListener(settingscatact _settings, CompoundButton _button)
	{
		settings = _settings;
		button = _button;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		button.setChecked(false);
	}
};
