/*
 * Gives fragment activities the same wrapped layout and banner handling as CoreActivity.
 * setContentView delegates the wrapping to CoreActivity.setBasicContent and keeps the banner it
 * returns, and the pause and resume callbacks forward to that banner.
 */
package com.beldazo.chatheads.activities;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import support.lib.core.AdBanner;
import support.lib.core.CoreActivity;

/**
 * FragmentActivity whose layout is wrapped into activity_basic, so R.id.basic_content holds it.
 * Without initActivity (the premium setup) an ad banner is shown below the content.
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Read only when setContentView runs, so initActivity must be called before it to take effect.
	 */
	private boolean adFree = false;
	private AdBanner banner = null;

	/**
	 * Called before onCreate: the activity shows no ad banner.
	 */
	protected void initActivity() {
		adFree = true;
	}

	@Override
	public void setContentView(int layoutResID) {
		banner = CoreActivity.setBasicContent(this, layoutResID, adFree);
	}

	/**
	 * The view with that id, or null when there is none or it is not of the given class.
	 */
	public View findView(Class type, int id) {
		View view = findViewById(id);
		return type.isInstance(view) ? view : null;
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
