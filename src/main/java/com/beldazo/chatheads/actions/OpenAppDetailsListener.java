/*
 * Dialog click listener for the message checkNotifications shows when the com.samsung.SMT package
 * is present: it shows a follow-up message, then opens the system app-details screen for the
 * com.google.android.tts package.
 */
package com.beldazo.chatheads.actions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.R;

class OpenAppDetailsListener implements DialogInterface.OnClickListener {
    final ContactListFragment fragment;
    final Activity activity;

    OpenAppDetailsListener(ContactListFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.showMessage(activity, R.string.samaccessibilitybug2, new SamsungBugDoneListener(this));
        // A failure to start the settings screen is caught and ignored, leaving only the follow-up
        // message.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", "com.google.android.tts", null));
            activity.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
