/*
 * Keeps the address as it was given and passes it to EmojiText.openMail on a tap. The tapped
 * widget itself is ignored.
 */
package com.beldazo.chatheads.views;

import android.view.View;
import android.text.style.ClickableSpan;

/**
 * An e-mail address in an EmojiText; a tap starts a mail to it.
 */
class MailSpan extends ClickableSpan {
	final EmojiText owner;
	final String mail;

	MailSpan(EmojiText owner, String mail) {
		this.owner = owner;
		this.mail = mail;
	}

	@Override
	public void onClick(View widget) {
		owner.openMail(mail);
	}
}
