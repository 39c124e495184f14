/*
 * Routes actions from wearable notifications to worker threads while SP_wearactive is on, chosen
 * by the integer extra "a". Value 0 opens the chat, 1 and 3 handle a reply, and 2 sends to a
 * spoken contact. The tasks call back into sendToContact and getReplyText.
 */
package com.beldazo.chatheads.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.contacts.SmsContacts;

public class WearReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final String jid = intent.getStringExtra("jid");
		final String name = intent.getStringExtra("name");
		int action = intent.getIntExtra("a", -1);
		if (App.getDefaultPreferences().getBoolean("SP_wearactive")) {
			// Each task gets its own thread, so onReceive returns before any message is sent. An
			// unknown or missing action (default -1) does nothing.
			switch (action) {
			case 0:
				(new Thread(new WearSendTask(this, context, jid))).start();
				break;
			case 1:
			case 3:
				(new Thread(new WearReplyTask(this, intent, action, jid, context, name))).start();
				break;

			case 2: // contact
				(new Thread(new WearContactTask(this, context, intent, jid, name))).start();
				break;
			}
		}
	}

	/**
	 * Opens the chat for jid through SmsContacts.onChatOpened, then posts MarkReadTask to clear
	 * its chat head and notification.
	 */
	final void sendToContact(Context context, String jid, boolean open) {
		SmsContacts.onChatOpened(context, jid, open, false, true, true);
		App.post(new MarkReadTask(this, jid));
	}

	final String getReplyText(Intent intent) {
		// Returns null when the intent carries no RemoteInput results.
		Bundle resultsFromIntent = RemoteInput.getResultsFromIntent(intent);
		if (resultsFromIntent != null) {
			return resultsFromIntent.getCharSequence(
					Intent.EXTRA_TEXT)
					.toString();
		} else {
			return null;
		}
	}
}
