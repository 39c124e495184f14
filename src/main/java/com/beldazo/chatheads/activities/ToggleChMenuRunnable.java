/*
 * Flips the boolean preference "SP_showCHMenu" once Access.initWithAppContext for the premium
 * package returns.
 */
package com.beldazo.chatheads.activities;

import com.beldazo.WWA.Access;

import support.lib.core.PremiumPackage;
import support.lib.core.RequestCodes;
import support.lib.core.sp;

class ToggleChMenuRunnable implements Runnable
{

	final settingscatact	settings;

	ToggleChMenuRunnable(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	public void run()
	{
		try
		{
			// If this call throws, the exception is swallowed, the flip is skipped and the
			// preference keeps its value.
			Access.initWithAppContext(settings, RequestCodes.PREMIUM_REQUEST, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
			sp prefs = sp.getInstance(settings);
			prefs.put("SP_showCHMenu", !prefs.getBoolean("SP_showCHMenu"));
		}
		catch (Exception e)
		{
			// Do nothing
		}
	}

}
