/*
 * When run, starts the ColIconSize activity from the settings activity, with the extra "type" set
 * to 1.
 */
package com.beldazo.chatheads.activities;

import android.content.Intent;

class IconSizeRunnable implements Runnable
{

	final settingscatact	settings;

	IconSizeRunnable(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	public void run()
	{
		Intent intent = new Intent(settings, ColIconSize.class);
		intent.putExtra("type", 1);
		settings.startActivity(intent);
	}

}
