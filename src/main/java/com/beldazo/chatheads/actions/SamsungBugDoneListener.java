/*
 * Dialog button handler that runs the accessibility check again once the user is done, and opens
 * the system accessibility settings only if the check still fails.
 */
package com.beldazo.chatheads.actions;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.beldazo.chatheads.AppUtils;

class SamsungBugDoneListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the activity used both for the check and for starting the settings screen.
     */
    final OpenAppDetailsListener owner;

    SamsungBugDoneListener(OpenAppDetailsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With the speech service turned off, the app's accessibility service may need switching
        // on again, so its settings open when the check still fails.
        if (!AppUtils.isAccessibilityEnabled(owner.activity)) {
            owner.activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
    }
}
