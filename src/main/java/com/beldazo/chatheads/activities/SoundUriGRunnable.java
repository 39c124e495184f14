/*
 * Opens the ringtone picker preselected with the URI stored in "SP_soundurig", using request code
 * 1001, separate from the 1000 used for "SP_sounduri".
 */
package com.beldazo.chatheads.activities;

import com.beldazo.chatheads.AppUtils;

import support.lib.core.sp;

class SoundUriGRunnable implements Runnable
{
	final settingscatact	settings;

	SoundUriGRunnable(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	public void run()
	{
		String soundUri = sp.getInstance(settings).getString("SP_soundurig");
		AppUtils.pickRingtone(settings, soundUri, 1001, true);
	}

}
