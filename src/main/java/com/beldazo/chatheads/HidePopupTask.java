/*
 * The weak reference means a pending task neither keeps the popup alive nor fails after the popup
 * is gone.
 */
package com.beldazo.chatheads;

import java.lang.ref.WeakReference;

/**
 * Hides the popup if it is still reachable through the weak reference; otherwise does nothing.
 */
class HidePopupTask implements Runnable {

	private WeakReference controllerRef = null;
	
	public HidePopupTask(ChatHeadPopup controller) {
		controllerRef = new WeakReference(controller);
	}

	@Override
    public void run() {
    	ChatHeadPopup controller = (ChatHeadPopup) controllerRef.get();
    	
    	if (controller != null) {
    		controller.hidePopup();
    	}
    }
}
