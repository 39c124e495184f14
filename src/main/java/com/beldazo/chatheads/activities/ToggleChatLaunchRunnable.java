/*
 * Switches the openchatact component between enabled and disabled in the PackageManager, then
 * shows the showchatlaunchinfo message.
 */
package com.beldazo.chatheads.activities;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.R;

class ToggleChatLaunchRunnable implements Runnable
{

	final settingscatact	settings;

	ToggleChatLaunchRunnable(settingscatact _settings)
	{
		settings = _settings;
	}

	@Override
	public void run()
	{

		PackageManager pmanager = settings.getPackageManager();
		// With no PackageManager, nothing changes and no message is shown.
		if (pmanager == null)
			return;

		int stateValue = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
		// Only an explicit ENABLED state turns into DISABLED; the default state and any other
		// state become ENABLED, so the first toggle from the default enables the component.
		if (pmanager.getComponentEnabledSetting(new ComponentName(settings, openchatact.class)) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
			stateValue = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		// DONT_KILL_APP keeps the app's process running while the component state changes.
		pmanager.setComponentEnabledSetting(new ComponentName(settings, openchatact.class), stateValue, PackageManager.DONT_KILL_APP);

		AppUtils.showMessage(settings, Integer.valueOf(R.string.showchatlaunchinfo));

	}

}
