/*
 * Dialog click listener that opens the notification-listener settings by action string;
 * checkEnvironment attaches it when NotifierServiceApi18 reports no bound listener on API 18 and
 * above.
 */
package com.beldazo.chatheads.actions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class OpenNotificationSettingsListener implements DialogInterface.OnClickListener {
    final ContactListFragment fragment;
    final Activity activity;

    OpenNotificationSettingsListener(ContactListFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        activity.startActivity(intent);
    }
}
