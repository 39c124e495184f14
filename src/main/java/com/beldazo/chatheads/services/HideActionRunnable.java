package com.beldazo.chatheads.services;

import com.beldazo.chatheads.overlay.ChatHeadView;

/**
 * Only refreshes the chat head counter. The stored service is not used in run.
 */
class HideActionRunnable implements Runnable {
	final ChatHeadService service;
	
	
	HideActionRunnable(ChatHeadService service) {
		this.service = service;
	}
	
	
	@Override
	public void run() {
		ChatHeadView.refreshCounter();
	}
}
