/*
 * Sets a ChatHeadMenu's message text; updateMessage posts it to the main looper so the view is
 * changed on the UI thread.
 */
package com.beldazo.chatheads.overlay;

import android.text.SpannableStringBuilder;

class SetTextRunnable implements Runnable
{
	final ChatHeadMenu menu;
	final SpannableStringBuilder text;

	SetTextRunnable(ChatHeadMenu menu, SpannableStringBuilder text)
	{
		this.menu = menu;
		this.text = text;
	}

	@Override
	public void run()
	{
		this.menu.messageText.setText(this.text);
	}
}
