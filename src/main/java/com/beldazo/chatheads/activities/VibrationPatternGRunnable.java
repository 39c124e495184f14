/*
 * Opens a VibrationPatternDialog on the pattern stored in "SP_vibrationpag", reporting to the
 * settings activity under id 1; the "SP_vibrationpa" dialog uses id 0.
 */
package com.beldazo.chatheads.activities;

import support.lib.core.sp;

import com.beldazo.chatheads.dialogs.VibrationPatternDialog;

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
		(new VibrationPatternDialog(settings, //
				sp.getInstance(settings).getString("SP_vibrationpag")))//
				.setListener(settings)//
				.setId(1) //
				.show();
	}

}
