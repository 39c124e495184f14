package com.beldazo.chatheads.activities;

import android.content.DialogInterface;

import support.lib.core.sp;

class EnablePrefClickListener implements DialogInterface.OnClickListener
{
	final settingscatact	settings;

	final SettingsItem		item;

	EnablePrefClickListener(settingscatact _settings, SettingsItem _item)
	{
		settings = _settings;
		item = _item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Sets the flag named by item.prefKey to true, whichever button was pressed.
		sp.getInstance(settings).put(item.prefKey, true);
	}
};
