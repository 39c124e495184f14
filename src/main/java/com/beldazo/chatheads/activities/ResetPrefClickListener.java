package com.beldazo.chatheads.activities;

import android.content.DialogInterface;

import support.lib.core.sp;

class ResetPrefClickListener implements DialogInterface.OnClickListener
{
	final settingscatact	settings;

	final SettingsItem		item;

	ResetPrefClickListener(settingscatact _settings, SettingsItem _item)
	{
		settings = _settings;
		item = _item;
	}

	@Override
	public void onClick(DialogInterface resetDialog, int which)
	{
		// Sets the flag named by item.prefKey to false, whichever button was pressed.
		sp.getInstance(settings).put(item.prefKey, false);
	}
};
