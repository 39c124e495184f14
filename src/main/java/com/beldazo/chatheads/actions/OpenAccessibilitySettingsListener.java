/*
 * Dialog click listener that opens the system accessibility settings screen from the given
 * activity; checkNotifications attaches it to the message shown when accessibility is not enabled.
 */
package com.beldazo.chatheads.actions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenAccessibilitySettingsListener implements DialogInterface.OnClickListener {
    final ContactListFragment fragment;
    final Activity activity;

    OpenAccessibilitySettingsListener(ContactListFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        activity.startActivity(intent);
    }
}
