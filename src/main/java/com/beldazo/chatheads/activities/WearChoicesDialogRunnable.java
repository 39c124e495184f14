package com.beldazo.chatheads.activities;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.dialogs.ChoicesDialog;
import com.beldazo.chatheads.dialogs.SentenceListListener;
import com.beldazo.chatheads.dialogs.SentenceValidator;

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
				.setListener((SentenceListListener) settings) //
				.setStateListener((SentenceValidator) settings) //
				.setId(9) //
				.show();
	}

}
