/*
 * Handles a wear contact action. The spoken reply is taken as a contact name and resolved first
 * through the store, then through aliases. The text from the receivedtext extra is sent to that
 * contact. On success the original chat is opened and marked read. Otherwise an error notification
 * is shown for the original jid.
 */
package com.beldazo.chatheads.receivers;

import android.content.Context;
import android.content.Intent;

import com.beldazo.chatheads.R;
import com.beldazo.chatheads.MessageNotifier;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.contacts.AliasUtil;

import java.util.ArrayList;

class WearContactTask implements Runnable {
	final WearReceiver receiver;
	final Context context;
	final Intent intent;
	final String jid;
	final String name;
	
	WearContactTask(WearReceiver receiver, Context context, Intent intent, String jid, String name) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
		this.jid = jid;
		this.name = name;
	}

	@Override
	public void run() {
		
		MessageStore store = MessageStore.getInstance(this.context);
		String spokenName = this.receiver.getReplyText(this.intent);
		String text = intent.getStringExtra("receivedtext");
		String recipient = store.findJid(spokenName);
		if (recipient.equals(""))
			recipient = AliasUtil.getAlias(spokenName);
		if (recipient.equals("")) {
			MessageNotifier
					.showError(this.jid, this.name, this.context
							.getString(R.string.googlenow_nocontactfound));
		} else {
			ArrayList<String> jids = new ArrayList<String>();
			jids.add(recipient);
			store.sendMessage(jids, text,
					false);
			this.receiver.sendToContact(this.context, this.jid, true);
		}
	}
}
