package com.beldazo.chatheads.activities;

import support.lib.core.sp;

import com.beldazo.chatheads.dialogs.SettingsCodec;
import com.beldazo.chatheads.dialogs.VibrationPatternListener;

class VibrationPatternGRunnable implements Runnable
{

	final settingscatact	settings;

	VibrationPatternGRunnable(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	public void run()
	{
		(new SettingsCodec(settings, //
				sp.getInstance(settings).getString("SP_vibrationpag")))//
				.setListener((VibrationPatternListener) settings)//
				.setId(1) //
				.show();
	}

}
