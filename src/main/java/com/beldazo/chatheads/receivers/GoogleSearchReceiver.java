/*
 * Starts a GoogleNowMatcher thread for each new search text, but only while SP_gnowactive is on
 * and the action is the SEARCH action.
 */
package com.beldazo.chatheads.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.beldazo.chatheads.App;

public class GoogleSearchReceiver extends BroadcastReceiver {
	/**
	 * Holds the last text handed to a matcher and is shared across receiver instances, so the same
	 * text arriving twice in a row is ignored.
	 */
	private static String lastSearch = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Log.i("googlesearchrec",
					"Google Now LOG 3 - google search received - "
							+ intent.getStringExtra(Intent.EXTRA_TEXT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (App.getDefaultPreferences().getBoolean("SP_gnowactive")) {
			if (intent.getAction().equals(
					"com.beldazo.googlenowapi.SEARCH")) {
				if (intent.hasExtra(Intent.EXTRA_TEXT)) {
					if (!lastSearch.equals(intent.getStringExtra(Intent.EXTRA_TEXT))) {
						lastSearch = intent.getStringExtra(Intent.EXTRA_TEXT);
						// Matching runs on its own thread, so onReceive returns before the store
						// and the regexes are used.
						GoogleNowMatcher match = new GoogleNowMatcher(
								intent.getStringExtra(Intent.EXTRA_TEXT));
						match.start();
					}
				}
			}
		}
	}
}
