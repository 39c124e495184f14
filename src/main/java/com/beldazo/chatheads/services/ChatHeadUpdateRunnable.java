/*
 * Runnable that, when run, asks the given ChatHeadService to refresh its chat heads.
 */
package com.beldazo.chatheads.services;

class ChatHeadUpdateRunnable implements Runnable {
	final ChatHeadService service;
	
	ChatHeadUpdateRunnable(ChatHeadService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		service.refreshHeads();
	}
}
