/*
 * Grid view whose constructors all run init, which clears the edge glow and tints the scroll bar
 * through ScrollEffects; EmojiServiceGridView inherits this styling.
 */
package com.beldazo.chatheads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.beldazo.chatheads.contacts.ScrollEffects;

public class ColorGridView extends GridView {

	public ColorGridView(Context context) {
		super(context);
		init();
	}

	public ColorGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ColorGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		ScrollEffects.clearEdgeGlow(this);
		ScrollEffects.tintScrollBar(this);
	}
}
