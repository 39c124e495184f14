/*
 * Settings item condition that is true when the boolean preference "SP_hideownnot" is set; the
 * preference is read on each check.
 */
package com.beldazo.chatheads.activities;

import support.lib.core.sp;

class OwnNotHiddenToggle extends ItemCondition
{

	final settingscatact	settings;

	OwnNotHiddenToggle(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	boolean check()
	{
		return sp.getInstance(settings).getBoolean("SP_hideownnot");
	}

}
