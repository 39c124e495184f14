/*
 * Runnable that calls Access.get with the application context; checkEnvironment starts it on a new
 * thread the first time root access is found.
 */
package com.beldazo.chatheads.actions;

import android.app.Activity;

import com.beldazo.WWA.Access;

class AccessInitTask implements Runnable {
    final ContactListFragment fragment;
    final Activity activity;

    AccessInitTask(ContactListFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        Access.get(activity.getApplicationContext());
    }
}
