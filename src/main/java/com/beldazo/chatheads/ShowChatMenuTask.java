/*
 * A pending task holds the popup only weakly, so it does not keep a closed popup in memory.
 */
package com.beldazo.chatheads;

import java.lang.ref.WeakReference;

/**
 * Shows the popup's chat menu if it is still reachable through the weak reference; otherwise does
 * nothing.
 */
class ShowChatMenuTask implements Runnable {

	private WeakReference controllerRef = null;
	
	public ShowChatMenuTask(ChatHeadPopup controller) {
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
