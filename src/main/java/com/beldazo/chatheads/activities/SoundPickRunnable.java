/*
 * Opens the ringtone picker preselected with the URI stored in "SP_sounduri", using request code
 * 1000, which keeps its result apart from the 1001 picker.
 */
package com.beldazo.chatheads.activities;

import com.beldazo.chatheads.AppUtils;

import support.lib.core.sp;

class SoundPickRunnable implements Runnable
{
	final settingscatact	settings;

	SoundPickRunnable(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	public void run()
	{
		String soundUri = sp.getInstance(settings).getString("SP_sounduri");
		AppUtils.pickRingtone(settings, soundUri, 1000, true);
	}

}
