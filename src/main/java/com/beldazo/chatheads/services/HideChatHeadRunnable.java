package com.beldazo.chatheads.services;

/**
 * Shows the chat heads again. Does nothing while the manager is null.
 */
class HideChatHeadRunnable implements Runnable {
	final ServiceStartRunnable task;
	
	HideChatHeadRunnable(ServiceStartRunnable task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if(task.service.chatHeadManager != null)
			task.service.chatHeadManager.showChatHeads();
	}
}
