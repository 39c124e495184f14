/*
 * Fills the heads-up reply panel for one contact: messenger label, contact name, message history,
 * avatar, selection state and reply hint. When blink is set, it also plays the blink animation on
 * the message text.
 */
package com.beldazo.chatheads.overlay;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.actions.ContactSettings;
import com.beldazo.chatheads.cache.CacheEntry;
import com.beldazo.chatheads.contacts.AnimationLoader;

class UpdateReplyViewRunnable implements Runnable {

	final HeadsUpView owner;
	final CacheEntry contact;
	final MessageStore store;
	final String contactNumber;
	final boolean blink;

	UpdateReplyViewRunnable(HeadsUpView owner, CacheEntry contact,
			MessageStore store, String contactNumber, boolean blink) {
		this.owner = owner;
		this.contact = contact;
		this.store = store;
		this.contactNumber = contactNumber;
		this.blink = blink;
	}

	@Override
	public void run() {
		// useAsyncReply alone chooses between the two messenger label strings.
		owner.messengerName
				.setText(owner.useAsyncReply ? R.string.wa : R.string.sms);

		owner.contactName.setText(contact.label);

		SpannableStringBuilder s = ChatHeadView.buildMessages(
				owner.getContext(), store, contact);

		// The first character of the built history is dropped. The length check keeps replace from
		// running on empty text, where the range 0 to 1 would be out of bounds.
		if (s.length() != 0)
			s.replace(0, 1, "");

		owner.messageText.setText(s);

		// The avatar is loaded on whatever thread runs this task, not on a separate loader thread.
		Bitmap b = owner.avatarCache.loadBitmap(owner.getContext(),
				contactNumber, ContactSettings.load(owner.getContext(),
						contactNumber));
		owner.replyContactImage.setImageBitmap(b);

		owner.updateSelection();

		owner.replyInput.setHint(String.format(owner.getContext().getString(
				R.string.fn_reply), contact.label));

		if (blink)
			owner.messageText.startAnimation(AnimationLoader.loadAnimation(
					owner.messageText.getContext(), R.anim.blink));
	}

}
