/*
 * Runs the activity's loadApps off the UI thread; the constructor starts the thread itself.
 */
package com.beldazo.chatheads.activities;

public class BlacklistLoaderThread extends Thread {

	final blacklistact activity;

	public BlacklistLoaderThread(blacklistact parent) {
		activity = parent;

		start();
	}

	@Override
	public void run() {
		activity.loadApps();
	}
}
