package com.beldazo.chatheads.services;

import com.beldazo.chatheads.overlay.ChatHeadView;

/**
 * Only refreshes the chat head counter. The stored service is not used in run.
 */
class DismissActionRunnable implements Runnable {
	final ChatHeadService service;
	
	DismissActionRunnable(ChatHeadService s) {
		this.service = s;
	}
	
	@Override
	public void run() {
		ChatHeadView.refreshCounter();
	}
}
