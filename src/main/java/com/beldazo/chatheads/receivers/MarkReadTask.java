/*
 * Runnable posted by WearReceiver.sendToContact that removes the chat head for a jid and dismisses
 * that jid's notification.
 */
package com.beldazo.chatheads.receivers;

import com.beldazo.chatheads.NotificationReplyManager;
import com.beldazo.chatheads.overlay.ChatHeadView;

class MarkReadTask implements Runnable {
	final WearReceiver receiver;
	final String jid;
	
	MarkReadTask(WearReceiver receiver, String jid) {
		this.receiver = receiver;
		this.jid = jid;
	}
	
	@Override
	public void run() {
		ChatHeadView.removeChatHead(this.jid);
		NotificationReplyManager
		.getInstance().dismissNotification(this.jid);
	}
}
