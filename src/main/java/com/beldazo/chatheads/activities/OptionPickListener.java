package com.beldazo.chatheads.activities;

import android.view.View;

import com.beldazo.chatheads.dialogs.ResultCallback;

import support.lib.core.sp;

class OptionPickListener extends ResultCallback
{

	final settingscatact	settings;

	final SettingsItem		pref;

	final View				view;

	OptionPickListener(settingscatact _settings, SettingsItem _pref, View _view)
	{
		settings = _settings;
		pref = _pref;
		view = _view;
	}

	@Override
	public void onValueChanged(int color)
	{
		// Stores the color as a long under the key held in pref.subtitle, then refreshes the
		// preview view.
		sp.getInstance(settings).put(pref.subtitle, (long) color);
		settings.updateColorPreview(pref.subtitle, view, false);
	}

}
