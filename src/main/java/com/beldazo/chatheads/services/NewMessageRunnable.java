/*
 * Runnable that logs a new-message line and has ChatHeadService update its notifications.
 */
package com.beldazo.chatheads.services;

import android.util.Log;

class NewMessageRunnable implements Runnable {
	final ChatHeadService service;
	
	NewMessageRunnable(ChatHeadService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		Log.i("xposed", "new message");
		service.updateNotifications();
	}
}
