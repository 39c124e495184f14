/*
 * Long-press handler for heads in the popup. It finds the head's key, removes the floating head
 * and the popup's view, refreshes the list, and closes the popup when that chat was open. It holds
 * the popup only weakly, so a listener left on a view does not keep the popup alive, and it does
 * nothing once the popup is gone.
 */
package com.beldazo.chatheads;

import android.view.View;

import com.beldazo.chatheads.overlay.ChatHeadView;

import java.lang.ref.WeakReference;

import lib.core.views.EasyView;

/**
 * A long press on a head in the popup dismisses that chat head: it leaves the floating heads and
 * the popup's list. Dismissing the open chat closes the popup.
 */
class DismissLongClickListener implements View.OnLongClickListener {
	
	private WeakReference controllerRef = null;
	private EasyView chatHead = null;
	private String key = null;
	
	/**
	 * This form has no fixed key or view, so it suits list items whose tag carries the key.
	 */
	public DismissLongClickListener(ChatHeadPopup controller) {
		controllerRef = new WeakReference(controller);
	}
	
	public DismissLongClickListener(ChatHeadPopup controller, EasyView chatHead, String key) {
		controllerRef = new WeakReference(controller);
		this.chatHead = chatHead;
		this.key = key;
	}
	
	@Override
	public boolean onLongClick(View v) {
		ChatHeadPopup controller = (ChatHeadPopup) controllerRef.get();
		String key = this.key;
		
		// Without a fixed key the view's String tag is used, as set by ChatHeadAdapter.
		if (key == null && (v.getTag() instanceof String)) {
			key = (String) v.getTag();
		}
		
		if (controller == null || key == null) {
			// Returning false leaves the long press unconsumed.
			return false;
		}
		
		ChatHeadView.removeChatHead(key);
		if (chatHead != null) {
			chatHead.remove();
		}
		if (controller.chatHeadViews != null) {
			controller.chatHeadViews.remove(key);
		}
		if (controller.chatHeadAdapter != null) {
			controller.chatHeadAdapter.notifyDataSetChanged();
		}
		
		if (controller.contactAddress.equals(key)) {
			controller.hidePopup();
		}
		return true;
	}
}
