package com.beldazo.chatheads.activities;

import android.app.Activity;

import support.lib.core.AdBanner;
import support.lib.core.CoreActivity;

/**
 * Activity whose layout is wrapped into activity_basic. Without setUpActivity (the premium setup)
 * an ad banner is shown below the content.
 */
public class BaseActivity extends Activity {

	private boolean adFree = false;
	private AdBanner banner = null;

	/**
	 * Called before onCreate: the activity shows no ad banner.
	 */
	protected void setUpActivity() {
		adFree = true;
	}

	@Override
	public void setContentView(int layoutResID) {
		banner = CoreActivity.setBasicContent(this, layoutResID, adFree);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (banner != null) banner.pauseAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (banner != null) banner.resumeAd();
	}
}
