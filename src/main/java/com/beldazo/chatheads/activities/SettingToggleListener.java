/*
 * Flips a boolean preference on each click of its view, sets the selected or plain background to
 * match the new value, and lets the activity restyle the view. A click after the weakly held
 * activity is gone is ignored.
 */
package com.beldazo.chatheads.activities;

import android.view.View;

import com.beldazo.chatheads.R;

import java.lang.ref.WeakReference;

import support.lib.core.sp;

class SettingToggleListener implements View.OnClickListener {
	private WeakReference activityRef = null;
	private String settingKey = null;

	public SettingToggleListener(mainact parent, String forKey) {
		activityRef = new WeakReference(parent);
		settingKey = forKey;
	}

	public void onClick(View view) {

		mainact parent = (mainact) activityRef.get();
		if (null != parent) {

			boolean setting = sp.getInstance(parent).getBoolean(settingKey);

			sp.getInstance(parent).put(settingKey, !setting);
			if (!setting) {
				view.setBackgroundResource(R.drawable.settingsitem_selected);
			}
			else {
				view.setBackgroundResource(R.drawable.settingsitem);
			}

			parent.styleItem(view);
		}
	}
}
