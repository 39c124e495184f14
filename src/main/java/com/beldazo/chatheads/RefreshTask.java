package com.beldazo.chatheads;

import java.lang.ref.WeakReference;

/**
 * Calls refresh on the popup if it is still reachable through the weak reference; otherwise does
 * nothing.
 */
class RefreshTask implements Runnable {

	private WeakReference controllerRef = null;
	
	public RefreshTask(ChatHeadPopup controller) {
		controllerRef = new WeakReference(controller);
	}

	@Override
    public void run() {
    	ChatHeadPopup controller = (ChatHeadPopup) controllerRef.get();
    	
    	if (controller != null) {
    		controller.showChatMenu();
    	}
    }
}
