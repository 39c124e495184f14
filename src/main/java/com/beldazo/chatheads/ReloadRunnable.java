/*
 * Runnable that holds the popup weakly and starts a ChatHeadUpdateThread for it.
 */
package com.beldazo.chatheads;

import java.lang.ref.WeakReference;

/**
 * Reloads the open conversation, for taps on items the popup cannot open itself (contact cards,
 * audio, locations, media without a thumbnail). Does nothing while a reload is running or after
 * the popup is gone.
 */
class ReloadRunnable implements Runnable {

	private WeakReference controllerRef = null;
	
	public ReloadRunnable(ChatHeadPopup controller) {
		controllerRef = new WeakReference(controller);
	}

	@Override
    public void run() {
    	ChatHeadPopup controller = (ChatHeadPopup) controllerRef.get();
    	
    	// updatingChat keeps two reloads from running at once; a popup without a context is
    	// skipped.
    	if (controller != null && controller.context != null && !controller.updatingChat) {
    		new ChatHeadUpdateThread(controller).start();
    	}
    }
}
