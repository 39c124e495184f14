package com.beldazo.chatheads.activities;

import support.lib.core.sp;

import com.beldazo.chatheads.dialogs.SettingsCodec;
import com.beldazo.chatheads.dialogs.VibrationPatternListener;

class VibrationPatternRunnable implements Runnable
{

	final settingscatact	settings;

	VibrationPatternRunnable(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	public void run()
	{
		(new SettingsCodec(settings, sp.getInstance(settings).getString("SP_vibrationpa")))//
				.setListener((VibrationPatternListener) settings)//
				.setId(0) //
				.show();
	}

}
