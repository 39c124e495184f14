/*
 * Posted by PackageSwitchRunnable onto the service handler. It reads the manager, the package name
 * and the preference when it runs, not when it was queued, so changes made in between still count.
 */
package com.beldazo.chatheads.services;

import com.beldazo.chatheads.overlay.ChatHeadView;

import support.lib.core.sp;

/**
 * Hides the chat heads. With SP_DESTROYCHATHEADSIFWA set and WhatsApp in front, it also removes
 * all of them, but only when a manager exists.
 */
class HideChatHeadsRunnable implements Runnable {
	final PackageSwitchRunnable task;
	final ChatHeadService service;
	
	HideChatHeadsRunnable(PackageSwitchRunnable task, ChatHeadService s) {
		this.task = task;
		this.service = s;
	}
	
	@Override
	public void run() {
		// The manager is read through the task's service. The service given to the constructor is
		// used only for the preference lookup.
		if(task.service.chatHeadManager != null) {
			task.service.chatHeadManager.hideChatHeads();
			
			//Remove all chat heads on WhatsApp window switch
			if (sp.getInstance(service).getBoolean("SP_DESTROYCHATHEADSIFWA") && task.packageName.equals("com.whatsapp")) {
				ChatHeadView.removeAllChatHeads();
			}
		}
	}
}
