package com.beldazo.chatheads.services;

/**
 * Runnable that has ChatHeadService update its notifications, without the log line
 * NewMessageRunnable writes.
 */
class RefreshChatHeadRunnable implements Runnable {
	final ChatHeadService service;
	
	RefreshChatHeadRunnable(ChatHeadService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		service.updateNotifications();
	}
}
