/*
 * Dialog click handler that asks the settings activity to show a number input for the stored
 * preference key, whichever button was pressed.
 */
package com.beldazo.chatheads.activities;

import android.content.DialogInterface;

class SettingsActionClickListener implements DialogInterface.OnClickListener
{

	final settingscatact	settings;

	final String			key;

	SettingsActionClickListener(settingscatact _settings, String _key)
	{
		settings = _settings;
		key = _key;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		settings.showNumberInput(key);
	}

}
