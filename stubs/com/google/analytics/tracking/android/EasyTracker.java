// Stand-in for Google Analytics v3's EasyTracker: one tracker for the app, sends nothing anywhere.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {
    private static EasyTracker instance;

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) instance = new EasyTracker();
        return instance;
    }

    public void activityStart(Activity activity) {
        set("&cd", activity.getClass().getName());
    }

    /**
     * Empty here; the real EasyTracker ends the activity's tracking.
     */
    public void activityStop(Activity activity) {
    }
}
