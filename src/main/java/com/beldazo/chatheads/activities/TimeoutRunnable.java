/*
 * When run, asks the settings activity to prompt for the value stored under "SP_timeout".
 */
package com.beldazo.chatheads.activities;

class TimeoutRunnable implements Runnable
{

	final settingscatact	settings;

	TimeoutRunnable(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	public void run()
	{
		settings.promptTimeout("SP_timeout");
	}

}
