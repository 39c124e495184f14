/*
 * Popup activity that plays the show animation when created and the hide animation when paused.
 * The nothing_mediumtime animation holds the other window during each transition. Start and stop
 * are reported to EasyTracker.
 */
package com.beldazo.chatheads.activities;

import android.os.Bundle;
import android.view.WindowManager;

import com.beldazo.chatheads.R;

import support.lib.core.CorePopupActivity;

public class ShowHideActivity extends CorePopupActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        overridePendingTransition(R.anim.show, R.anim.nothing_mediumtime);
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
        // Runs on every pause, so the hide animation also plays when another activity covers this
        // one.
        overridePendingTransition(R.anim.nothing_mediumtime, R.anim.hide);
    }


}
