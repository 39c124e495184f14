package com.beldazo.chatheads.activities;

import android.content.DialogInterface;

import support.lib.core.sp;

class EnablePrefClickListener implements DialogInterface.OnClickListener
{
	final settingscatact	settings;

	final SettingsItem		pref;

	EnablePrefClickListener(settingscatact _settings, SettingsItem _pref)
	{
		settings = _settings;
		pref = _pref;
	}

	@Override
	public void onClick(DialogInterface alterDialog, int which)
	{
		// Sets the flag named by pref.subtitle to true, whichever button was pressed.
		sp.getInstance(settings).put(pref.subtitle, true);
	}
};
