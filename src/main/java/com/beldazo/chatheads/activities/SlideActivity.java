package com.beldazo.chatheads.activities;

import android.os.Bundle;
import android.view.WindowManager;

import com.beldazo.chatheads.R;

import support.lib.core.CoreActivity;

/**
 * Activity on CoreActivity that slides in with act_slide_in when created and slides out with
 * act_slide_out when paused. Both animations are fixed, and it reports start and stop to
 * EasyTracker.
 */
public class SlideActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        overridePendingTransition(R.anim.act_slide_in, R.anim.nothing_mediumtime);
    }

    @Override
    protected void onStart() {
        super.onStart();
        com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.nothing_mediumtime, R.anim.act_slide_out);
    }

}
