/*
 * Switches the popup to the chat named by a fixed key or, without one, by the clicked view's
 * String tag. Clicking the chat already shown hides the popup; another chat is selected only while
 * no update runs, after zeroing both last-message times. The popup is held weakly, so calls do
 * nothing once it is collected.
 */
package com.beldazo.chatheads;

import android.view.View;

import java.lang.ref.WeakReference;

class ChatHeadClickListener implements View.OnClickListener {
	
	private WeakReference controllerRef = null;
	private String key = null;
	
	public ChatHeadClickListener(ChatHeadPopup controller) {
		controllerRef = new WeakReference(controller);
	}
	
	public ChatHeadClickListener(ChatHeadPopup controller, String key) {
		controllerRef = new WeakReference(controller);
		this.key = key;
	}
	
	@Override
	public void onClick(View v) {
		String key = this.key;
		
		if (key == null && (v.getTag() instanceof String)) {
			key = (String) v.getTag();
		}
		
		if (key != null) {
			selectChat(key);
		}
	}
	
	public void selectChat(String key) {
		ChatHeadPopup controller = (ChatHeadPopup) controllerRef.get();
		
		if (controller != null) {
			if (controller.contactAddress.equals(key)) {
				controller.hidePopup();
			} else if (!controller.updatingChat) {
				controller.lastSmsTime = 0;
				controller.lastWhatsappTime = 0;
				controller.contactAddress = key;
				
				controller.updateBubbleColors();
			}
		}
	}
}
