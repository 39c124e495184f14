package com.beldazo.chatheads.activities;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.dialogs.ChoicesDialog;
import com.beldazo.chatheads.dialogs.ChoicesListener;
import com.beldazo.chatheads.dialogs.ChoicesStateListener;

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
				App.getDefaultPreferences().getList("SP_wearchoices")))//
				.setListener((ChoicesListener) settings) //
				.setStateListener((ChoicesStateListener) settings) //
				.setId(9) //
				.show();
	}

}
