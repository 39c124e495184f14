/*
 * Dialog click listener that finishes the given activity for any button; checkEnvironment attaches
 * it to the not-compatible message.
 */
package com.beldazo.chatheads.actions;

import android.app.Activity;
import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final ContactListFragment fragment;
    final Activity activity;

    FinishActivityListener(ContactListFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
