/*
 * Pairs a sender's display name with a random opaque color: on a dark theme each channel is drawn
 * between 0 and 150, on a light theme between 150 and 255.
 */
package com.beldazo.chatheads;

import android.content.Context;

import support.lib.core.RandomUtil;

public class SenderLabel {
	String name = "";
	int color = 0;
	
	public SenderLabel(Context context, String name) {
		this.name = name;
		int boundary = 150;
		
		if (!ThemeUtils.isLightTheme(context)) {
			color = AppUtils.argb(255, RandomUtil.getInstance().nextInt(0, boundary), RandomUtil.getInstance().nextInt(0, boundary), RandomUtil.getInstance().nextInt(0, boundary));
		} else {
			color = AppUtils.argb(255, RandomUtil.getInstance().nextInt(boundary, 255), RandomUtil.getInstance().nextInt(boundary, 255), RandomUtil.getInstance().nextInt(boundary, 255));
		}
	}
}
