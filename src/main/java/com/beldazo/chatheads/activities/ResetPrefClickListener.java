package com.beldazo.chatheads.activities;

import android.content.DialogInterface;

import support.lib.core.sp;

class ResetPrefClickListener implements DialogInterface.OnClickListener
{
	final settingscatact	settings;

	final SettingsItem		pref;

	ResetPrefClickListener(settingscatact _settings, SettingsItem _pref)
	{
		settings = _settings;
		pref = _pref;
	}

	@Override
	public void onClick(DialogInterface resetDialog, int which)
	{
		// Sets the flag named by pref.subtitle to false, whichever button was pressed.
		sp.getInstance(settings).put(pref.subtitle, false);
	}
};
