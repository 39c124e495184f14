/*
 * Posted by PackageSwitchRunnable after it clears service.suppressed. The manager is looked up
 * when this runs, so a manager created after posting is still shown.
 */
package com.beldazo.chatheads.services;

/**
 * Shows the chat heads again. Does nothing while the manager is null.
 */
class ShowChatHeadsRunnable implements Runnable {
	final PackageSwitchRunnable task;
	
	ShowChatHeadsRunnable(PackageSwitchRunnable task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if(task.service.chatHeadManager != null)
			task.service.chatHeadManager.showChatHeads();
	}
}
