/*
 * Plays an enter animation when the activity is created and an exit animation when it pauses, with
 * the nothing_mediumtime animation on the other window in both cases. It reports start and stop to
 * Google Analytics' EasyTracker. On destroy it releases the decor view's resources and requests
 * garbage collection. Subclasses may replace both animations through setAnimations.
 */
package com.beldazo.chatheads.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.beldazo.chatheads.R;

import support.lib.core.LibCore;
import lib.core.views.ViewUtils;

public class AnimatedActivity extends Activity {
	
    int enterAnim = R.anim.act_slide_in;
    int exitAnim = R.anim.act_slide_out;

    @Override
    protected void onCreate(Bundle icicle) {
        LibCore.init(getApplicationContext());
        super.onCreate(icicle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // enterAnim is read here, so a subclass must call setAnimations before super.onCreate for
        // a new enter animation to take effect.
        overridePendingTransition(enterAnim, R.anim.nothing_mediumtime);
    }
    
    
    /**
     * 
     * Set the desired enter and exit animation for the activity. 
     * 
     * **/
    
    public void setAnimations(int enter, int exit)
    {
    	enterAnim = enter;
    	exitAnim = exit;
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
        // The transition is set on every pause, not only when the activity finishes.
        overridePendingTransition(R.anim.nothing_mediumtime, exitAnim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.releaseResources(getWindow().getDecorView());
        System.gc();
    }

}
