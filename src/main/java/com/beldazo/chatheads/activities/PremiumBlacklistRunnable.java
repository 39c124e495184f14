/*
 * Runs Access.initWithAppContext for the premium package and then opens the blacklist activity; an
 * exception from either call is swallowed and nothing opens.
 */
package com.beldazo.chatheads.activities;

import android.content.Intent;

import com.beldazo.WWA.Access;

import support.lib.core.PremiumPackage;
import support.lib.core.RequestCodes;

class PremiumBlacklistRunnable implements Runnable
{

	final settingscatact	settings;

	PremiumBlacklistRunnable(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	public void run()
	{
		try
		{
			Access.initWithAppContext(settings, RequestCodes.PREMIUM_REQUEST, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
			// Reached only when the access call returns normally.
			settings.startActivity(new Intent(settings, blacklistact.class));
		}
		catch (Exception e)
		{
			// Do nothing
		}
	}

}
