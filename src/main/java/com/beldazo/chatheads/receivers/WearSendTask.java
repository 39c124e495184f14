/*
 * Handles wear action 0: opens the chat for jid and marks it read through sendToContact.
 */
package com.beldazo.chatheads.receivers;

import android.content.Context;

class WearSendTask implements Runnable {
	final WearReceiver receiver;
	final Context context;
	final String jid;
	
	WearSendTask(WearReceiver receiver, Context context, String jid) {
		this.receiver = receiver;
		this.context = context;
		this.jid = jid;
	}
	
	@Override
	public void run() {
		this.receiver.sendToContact(this.context, this.jid, true);
	}
}
