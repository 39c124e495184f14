package com.beldazo.chatheads.activities;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.beldazo.chatheads.R;

import support.lib.core.AdBanner;

/**
 * Puts an activity's layout into basic_content of layout activity_basic. Unless the activity is
 * ad-free, the ad banner is then loaded on this worker, because AdBanner fetches its settings over
 * the network.
 */
class BasicContentLoader implements Runnable {
	final AdBanner banner;

	BasicContentLoader(AdBanner banner) {
		this.banner = banner;
	}

	@Override
	public void run() {
		banner.showBanner(R.id.basic_ad);
	}

	/**
	 * Returns the banner being loaded, or null for an ad-free activity.
	 */
	static AdBanner setContent(Activity activity, int layout, boolean adFree) {
		LayoutInflater inflater = activity.getLayoutInflater();
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_basic, null);
		inflater.inflate(layout, (ViewGroup) root.findViewById(R.id.basic_content), true);
		activity.setContentView(root);
		if (adFree) return null;
		AdBanner banner = new AdBanner(activity);
		Thread loader = new Thread(new BasicContentLoader(banner));
		loader.setDaemon(true);
		loader.start();
		return banner;
	}
}
