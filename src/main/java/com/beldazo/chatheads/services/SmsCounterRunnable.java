/*
 * Same work as PendingChatsCounterRunnable: a single call to the static refreshCounter, whatever
 * service it was built with.
 */
package com.beldazo.chatheads.services;

import com.beldazo.chatheads.overlay.ChatHeadView;

/**
 * Only refreshes the chat head counter. The stored service is not used in run.
 */
class SmsCounterRunnable implements Runnable {
	final ChatHeadService service;
	
	
	SmsCounterRunnable(ChatHeadService service) {
		this.service = service;
	}
	
	
	@Override
	public void run() {
		ChatHeadView.refreshCounter();
	}
}
