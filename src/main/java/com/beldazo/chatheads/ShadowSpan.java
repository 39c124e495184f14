/*
 * Character span whose four values are stored at construction and passed unchanged to the paint
 * each time the text is drawn.
 */
package com.beldazo.chatheads;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Draws the spanned text with a shadow layer, taking the same values as Paint.setShadowLayer.
 */
class ShadowSpan extends CharacterStyle {
	final float radius;
	final float dx;
	final float dy;
	final int color;

	ShadowSpan(float radius, float dx, float dy, int color) {
		this.radius = radius;
		this.dx = dx;
		this.dy = dy;
		this.color = color;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setShadowLayer(radius, dx, dy, color);
	}
}
