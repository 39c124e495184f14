/*
 * The tint is set once in each constructor. ColorStateList.valueOf gives one colour for every
 * state, so checked, unchecked and pressed buttons all take the theme colour.
 */
package com.beldazo.chatheads.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.beldazo.chatheads.ThemeUtils;

/**
 * RadioButton whose button is tinted with the app's theme colour where the platform allows it
 * (Lollipop and newer).
 */
public class ThemedRadioButton extends RadioButton {

	public ThemedRadioButton(Context context) {
		super(context);
		applyTheme();
	}

	public ThemedRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTheme();
	}

	private void applyTheme() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			setButtonTintList(ColorStateList.valueOf(ThemeUtils.getThemeColor(getContext())));
	}
}
