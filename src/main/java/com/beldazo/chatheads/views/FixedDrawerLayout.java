/*
 * Drawer layout that turns both incoming measure specs into EXACTLY with the same size before
 * DrawerLayout measures, so a parent's AT_MOST or UNSPECIFIED spec never reaches it, as
 * DrawerLayout requires exact specs.
 */
package com.beldazo.chatheads.views;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class FixedDrawerLayout extends DrawerLayout {
	public FixedDrawerLayout(Context context) {
		super(context);
	}

	public FixedDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always measure with the given sizes as exact dimensions
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);

		// Example: AT_MOST 1080 becomes EXACTLY 1080; an UNSPECIFIED spec keeps whatever size it
		// carries.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
