/*
 * Opens a ChoicesDialog on the string list stored as "SP_gnowsentences", with the settings
 * activity as both listener and validator, and tags it with id 8 (the wear choices dialog uses 9).
 */
package com.beldazo.chatheads.activities;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.dialogs.ChoicesDialog;

class SentencesDialogRunnable implements Runnable
{

	final settingscatact	settings;

	SentencesDialogRunnable(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	public void run()
	{
		(new ChoicesDialog(settings, //
				App.getDefaultPreferences().getStringList("SP_gnowsentences")))//
				.setListener(settings) //
				.setValidator(settings) //
				.setId(8) //
				.show();
	}

}
