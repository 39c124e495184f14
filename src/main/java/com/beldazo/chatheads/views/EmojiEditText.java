/*
 * Themed edit text that adds 5 px of top padding while its text contains emoji and removes it
 * otherwise. init records the starting top padding and registers the view as its own text watcher.
 * afterTextChanged always computes the padding from that stored value, so repeated edits never
 * stack the extra padding; left, right and bottom padding are kept.
 */
package com.beldazo.chatheads.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.beldazo.chatheads.EmojiDrawables;

public class EmojiEditText extends ThemedEditText implements TextWatcher {
	private int paddingTop;

	public EmojiEditText(Context context) {
		super(context);
		init();
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paddingTop = getPaddingTop();
		addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (EmojiDrawables.hasEmoji(getContext(), s))
			setPadding(getPaddingLeft(), paddingTop + 5, getPaddingRight(), getPaddingBottom());
		else
			setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
	}

}
