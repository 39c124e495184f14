/*
 * Opens a ChoicesDialog on the string list stored as "SP_wearchoices", with the settings activity
 * as both listener and validator, and tags it with id 9 (the sentences dialog uses 8).
 */
package com.beldazo.chatheads.activities;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.dialogs.ChoicesDialog;

class WearChoicesDialogRunnable implements Runnable
{

	final settingscatact	settings;

	WearChoicesDialogRunnable(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	public void run()
	{
		(new ChoicesDialog(settings, //
				App.getDefaultPreferences().getStringList("SP_wearchoices")))//
				.setListener(settings) //
				.setValidator(settings) //
				.setId(9) //
				.show();
	}

}
