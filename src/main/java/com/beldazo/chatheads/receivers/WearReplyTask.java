/*
 * Handles a wear reply. The text is first tried as a voice command with sending on, and it is sent
 * as a plain reply only if no template fits. Kind 1 replies to jid, through the store or by SMS
 * depending on the cs extra. Kind 3 has no plain fallback and shows an error.
 */
package com.beldazo.chatheads.receivers;

import android.content.Context;
import android.content.Intent;

import com.beldazo.chatheads.R;
import com.beldazo.chatheads.MessageNotifier;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.actions.ChatSource;
import com.beldazo.chatheads.contacts.SmsContacts;

import java.util.ArrayList;

class WearReplyTask implements Runnable {
	final WearReceiver receiver;
	final Intent intent;
	final int kind;
	final String jid;
	final Context context;
	final String name;
	
	WearReplyTask(WearReceiver receiver, Intent intent, int kind, String jid, Context context, String name) {
		this.receiver = receiver;
		this.intent = intent;
		this.kind = kind;
		this.jid = jid;
		this.context = context;
		this.name = name;
	}
	
	@Override
	public void run() {
		String text = this.receiver.getReplyText(this.intent);
		MatchResult match = new GoogleNowMatcher(text)
				.matchSentences(true);
		if (match == MatchResult.NOMATCH && kind == 1) {
			// A missing cs extra defaults to the WHATSAPP ordinal, so the store path is used.
			if (intent.getIntExtra("cs", ChatSource.WHATSAPP
					.ordinal()) == ChatSource.WHATSAPP.ordinal()) {
				ArrayList<String> jids = new ArrayList<String>();
				jids.add(this.jid);
				MessageStore store = MessageStore.getInstance(this.context);
				store.sendMessage(jids, text, true);
			} else {
				SmsContacts.sendSms(this.context, this.jid, text);
			}

			this.receiver.sendToContact(this.context, this.jid, false);
		} else if (match == MatchResult.NOMATCH) {
			MessageNotifier.showError(this.jid, this.name, this.context
					.getString(R.string.wear_error2));
		} else if (match == MatchResult.CONTACTFOUND) {
			this.receiver.sendToContact(this.context, this.jid, true);
		} else if (match == MatchResult.MATCH) {
			MessageNotifier.showError(this.jid, this.name, this.context
					.getString(R.string.googlenow_nocontactfound));
		}
	}
}
