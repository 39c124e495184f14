/*
 * Fire-and-forget message send kept off the caller's thread; the caller only constructs it and
 * never waits for or checks the result.
 */
package com.beldazo.chatheads.activities;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.MessageStore;

import java.util.ArrayList;

/**
 * Sends one text to one jid through MessageStore on its own thread, which the constructor starts.
 */
public class MessageSender extends Thread {
	final String jid;
	final String text;

	public MessageSender(String jid, String text) {
		this.jid = jid;
		this.text = text;
		// Started after both fields are set, so run sees them.
		start();
	}

	@Override
	public void run() {
		ArrayList<String> jids = new ArrayList<String>();
		jids.add(jid);
		MessageStore.getInstance(App.getInstance()).sendMessage(jids, text, true);
	}
}
