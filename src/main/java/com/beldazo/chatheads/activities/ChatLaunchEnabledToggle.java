/*
 * Reports whether the openchatact launcher component is currently enabled, as the condition for a
 * settings item; it asks the PackageManager afresh on each check.
 */
package com.beldazo.chatheads.activities;

import android.content.ComponentName;
import android.content.pm.PackageManager;

class ChatLaunchEnabledToggle extends ItemCondition
{

	final settingscatact	settings;

	ChatLaunchEnabledToggle(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	boolean check()
	{
		PackageManager pmanager = settings.getPackageManager();
		// A null PackageManager counts as off, and only the explicit ENABLED state counts as on,
		// so a component still in its default state reads as false.
		return pmanager == null ? false : //
				pmanager.getComponentEnabledSetting(new ComponentName(settings, openchatact.class)) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
	}

}
