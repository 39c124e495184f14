/*
 * Paints a header view with the theme colour and turns its title text white.
 */
package com.beldazo.chatheads;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import lib.core.views.EasyView;

/**
 * Styles the header bar (R.id.head) of the app's screens in the interface colour.
 */
public class ChatHeadsHelper {
	public static void setupHead(EasyView head) {
		View view = head.v();
		// An EasyView without a view leaves nothing to style, and a missing or non-text title is
		// skipped.
		if (view == null) return;
		head.background(ThemeUtils.getThemeColor(view.getContext()));
		View title = view.findViewById(R.id.head_head);
		if (title instanceof TextView) ((TextView) title).setTextColor(Color.WHITE);
	}
}
