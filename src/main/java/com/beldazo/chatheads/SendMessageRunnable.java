/*
 * Runs on the thread started by QuickReplyOverlay.sendReply. It sends the text to a single jid
 * through MessageStore, then calls SmsContacts.onChatOpened for that jid with all flags false, the
 * same follow-up the SMS path performs after success.
 */
package com.beldazo.chatheads;

import android.content.Context;

import com.beldazo.chatheads.contacts.SmsContacts;

import java.util.ArrayList;

class SendMessageRunnable implements Runnable {
	
	private final QuickReplyOverlay overlay;
	final String jid;
	final Context context;
	final String text;
	
	SendMessageRunnable(QuickReplyOverlay overlay, String jid, Context context, String text){
		super();
		this.overlay = overlay;
		this.jid = jid;
		this.context = context;
		this.text = text;
	}
	
	@Override
	public void run(){
		ArrayList<String> jids = new ArrayList<String>();
		jids.add(jid);
		MessageStore.getInstance(context).sendMessage(jids, text, true);
		SmsContacts.onChatOpened(context, jid, false, false, false, false);
		
	}
}
