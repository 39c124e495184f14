/*
 * Scroll view whose constructors all run init, which clears the edge glow and tints the scroll bar
 * through ScrollEffects.
 */
package com.beldazo.chatheads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.beldazo.chatheads.contacts.ScrollEffects;

public class ColorScrollView extends ScrollView {

	public ColorScrollView(Context context) {
		super(context);
		init();
	}

	public ColorScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ColorScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		ScrollEffects.clearEdgeGlow(this);
		ScrollEffects.tintScrollBar(this);
	}
}
