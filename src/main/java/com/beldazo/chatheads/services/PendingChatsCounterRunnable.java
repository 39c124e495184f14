/*
 * Does the same as SmsCounterRunnable and WhatsAppCounterRunnable: all three call the static
 * ChatHeadView.refreshCounter, so which one is posted makes no difference.
 */
package com.beldazo.chatheads.services;

import com.beldazo.chatheads.overlay.ChatHeadView;

/**
 * Only refreshes the chat head counter. The stored service is not used in run.
 */
class PendingChatsCounterRunnable implements Runnable {
	final ChatHeadService service;
	
	PendingChatsCounterRunnable(ChatHeadService s) {
		this.service = s;
	}
	
	@Override
	public void run() {
		ChatHeadView.refreshCounter();
	}
}
