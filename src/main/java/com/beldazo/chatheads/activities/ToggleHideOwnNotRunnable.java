/*
 * Inverts the "SP_hideownnot" preference and passes the opposite of the new value to
 * AppUtils.updateOwnNotification, so hiding passes false and showing passes true.
 */
package com.beldazo.chatheads.activities;

import com.beldazo.chatheads.AppUtils;

import support.lib.core.sp;

class ToggleHideOwnNotRunnable implements Runnable
{

	final settingscatact	settings;

	ToggleHideOwnNotRunnable(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	public void run()
	{
		sp prefs = sp.getInstance(settings);
		boolean value = !prefs.getBoolean("SP_hideownnot");
		prefs.put("SP_hideownnot", value);
		AppUtils.updateOwnNotification(settings, !value);
	}

}
