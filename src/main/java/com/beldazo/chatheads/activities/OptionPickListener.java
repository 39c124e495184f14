package com.beldazo.chatheads.activities;

import android.view.View;

import com.beldazo.chatheads.dialogs.ResultCallback;

import support.lib.core.sp;

class OptionPickListener extends ResultCallback
{

	final settingscatact	settings;

	final SettingsItem		item;

	final View				view;

	OptionPickListener(settingscatact _settings, SettingsItem _item, View _view)
	{
		settings = _settings;
		item = _item;
		view = _view;
	}

	@Override
	public void onValueChanged(int color)
	{
		// Stores the color as a long under the key held in item.prefKey, then refreshes the
		// preview view.
		sp.getInstance(settings).put(item.prefKey, (long) color);
		settings.updateColorPreview(item.prefKey, view, false);
	}

}
