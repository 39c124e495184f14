/*
 * Identical in effect to the other counter runnables, because run only calls the static
 * ChatHeadView.refreshCounter.
 */
package com.beldazo.chatheads.services;

import com.beldazo.chatheads.overlay.ChatHeadView;

/**
 * Only refreshes the chat head counter. The stored service is not used in run.
 */
class WhatsAppCounterRunnable implements Runnable {
	final ChatHeadService s;
	
	WhatsAppCounterRunnable(ChatHeadService service) {
		this.s = service;
	}
	
	@Override
	public void run() {
		ChatHeadView.refreshCounter();
	}
}
