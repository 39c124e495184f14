/*
 * When run, shows an AnimationFactorPopup, passing the settings activity as both of its arguments.
 */
package com.beldazo.chatheads.activities;

import com.beldazo.chatheads.popups.AnimationFactorPopup;

class LaunchSettingsTaskRunnable implements Runnable
{
	final settingscatact	settings;

	LaunchSettingsTaskRunnable(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	public void run()
	{
		(new AnimationFactorPopup(settings, settings)).show();
	}

}
