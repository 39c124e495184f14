/*
 * Activity base whose only addition is the setUpActivity hook, which turns on premium mode through
 * the inherited enablePremium.
 */
package com.beldazo.chatheads.activities;

import support.lib.core.CoreActivity;

/**
 * Activity whose layout is wrapped into activity_basic. Without setUpActivity (the premium setup)
 * an ad banner is shown below the content.
 */
public class BaseActivity extends CoreActivity {

	/**
	 * Called before onCreate: the activity shows no ad banner.
	 */
	protected void setUpActivity() {
		enablePremium();
	}
}
