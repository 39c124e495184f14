/*
 * Holds the child views of one inflated bubble row, found once by position in
 * MessageAdapter.getView and stored as the row's tag so recycled rows rebind without lookups.
 */
package com.beldazo.chatheads;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldazo.chatheads.views.EmojiText;

public class MessageViewHolder {
	final MessageAdapter adapter;
	
	TextView dateHeader;
	RelativeLayout bubble;
	TextView timeText;
	RelativeLayout contentLayout;
	EmojiText messageText;
	RelativeLayout contactLayout;
	ImageView mediaView;
	RelativeLayout leftSpacer;
	RelativeLayout rightSpacer;
	ImageView statusIcon;

	public MessageViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
    }
}
