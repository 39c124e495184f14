/*
 * Dialog button that backdates the stored install time and then closes the rate dialog.
 */
package com.beldazo.chatheads.activities;

import android.app.Activity;
import android.content.DialogInterface;

import support.lib.core.sp;

class InstallTimeClickListener implements DialogInterface.OnClickListener {
	final CheckRateDialog dialog;
	final Activity activity;
	
	InstallTimeClickListener (CheckRateDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// The key depends on premium. The value is now minus 2 days (1000*60*60*24*2 = 172,800,000
		// ms), so at now 1,000,000,000,000 it stores 999,827,200,000.
		sp.getInstance (activity).put (dialog.premium ? "installtime_prem" : "installtime", System.currentTimeMillis () - 1000l * 60 * 60 * 24 * 2);
		dialog.finish ();
    }
}
