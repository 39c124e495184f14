/*
 * Settings item condition that is true when the boolean preference "SP_showCHMenu" is set; the
 * preference is read on each check.
 */
package com.beldazo.chatheads.activities;

import support.lib.core.sp;

class ShowChatMenuToggle extends ItemCondition
{

	final settingscatact	settings;

	ShowChatMenuToggle(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	boolean check()
	{
		return sp.getInstance(settings).getBoolean("SP_showCHMenu");
	}

}
