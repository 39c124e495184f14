/*
 * Opens a VibrationPatternDialog on the pattern stored in "SP_vibrationpa", reporting to the
 * settings activity under id 0; the "SP_vibrationpag" dialog uses id 1.
 */
package com.beldazo.chatheads.activities;

import support.lib.core.sp;

import com.beldazo.chatheads.dialogs.VibrationPatternDialog;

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
		(new VibrationPatternDialog(settings, sp.getInstance(settings).getString("SP_vibrationpa")))//
				.setListener(settings)//
				.setId(0) //
				.show();
	}

}
