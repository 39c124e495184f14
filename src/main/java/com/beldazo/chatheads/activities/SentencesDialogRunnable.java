package com.beldazo.chatheads.activities;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.dialogs.ChoicesDialog;
import com.beldazo.chatheads.dialogs.SentenceListListener;
import com.beldazo.chatheads.dialogs.SentenceValidator;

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
				.setListener((SentenceListListener) settings) //
				.setStateListener((SentenceValidator) settings) //
				.setId(8) //
				.show();
	}

}
