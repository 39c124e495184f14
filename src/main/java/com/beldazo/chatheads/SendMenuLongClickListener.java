/*
 * Holds the popup weakly so the send button does not keep a closed popup in memory.
 */
package com.beldazo.chatheads;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A long press on the send button opens the menu that switches between WhatsApp and SMS.
 */
class SendMenuLongClickListener implements View.OnLongClickListener {
	
	private WeakReference controllerRef = null;
	
	public SendMenuLongClickListener(ChatHeadPopup controller) {
		controllerRef = new WeakReference(controller);
	}
	
	@Override
	public boolean onLongClick(View v) {
		ChatHeadPopup controller = (ChatHeadPopup) controllerRef.get();
		
		// false leaves the long press unhandled once the popup is gone; true consumes it so no
		// click follows.
		if (controller == null) {
			return false;
		}
		controller.showSendMenu();
		return true;
	}
}
