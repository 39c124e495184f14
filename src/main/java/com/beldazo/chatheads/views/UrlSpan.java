/*
 * Keeps the address as given and hands it to EmojiText.openUrl on a tap. The tapped widget is not
 * read.
 */
package com.beldazo.chatheads.views;

import android.view.View;
import android.text.style.ClickableSpan;

/**
 * A web address in an EmojiText; a tap opens it in the browser.
 */
class UrlSpan extends ClickableSpan {
	final EmojiText owner;
	final String url;

	UrlSpan(EmojiText owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		owner.openUrl(url);
	}
}
