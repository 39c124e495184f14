/*
 * Each constructor ends by tinting the current background drawable with ThemeUtils.getThemeColor
 * in SRC_ATOP mode, which keeps the drawable's shape and alpha but replaces its colours. A view
 * with no background is left alone, and a background set later is not tinted.
 */
package com.beldazo.chatheads.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.beldazo.chatheads.ThemeUtils;

/**
 * EditText whose background (the underline) is tinted with the app's theme colour.
 */
public class ThemedEditText extends EditText {

	public ThemedEditText(Context context) {
		super(context);
		applyTheme();
	}

	public ThemedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTheme();
	}

	public ThemedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyTheme();
	}

	private void applyTheme() {
		Drawable background = getBackground();
		if (background != null)
			background.setColorFilter(ThemeUtils.getThemeColor(getContext()), PorterDuff.Mode.SRC_ATOP);
	}
}
