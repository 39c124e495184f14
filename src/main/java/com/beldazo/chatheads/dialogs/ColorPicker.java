/*
 * Builds its children in code: one preview and four sliders of 0 to 255, where every slider move
 * recolours the preview from all four values.
 */
package com.beldazo.chatheads.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Colour picker view of the colour dialogs: a preview above four sliders for alpha, red, green
 * and blue.
 */
public class ColorPicker extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

	final SeekBar[] bars = new SeekBar[4];
	final View preview;

	public ColorPicker(Context context, int color) {
		super(context);
		setOrientation(VERTICAL);
		preview = new View(context);
		// 48 density-independent pixels are converted to pixels for the preview height.
		addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
		for (int i = 0; i < bars.length; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(255);
			// bar 0 holds the top byte (alpha), bar 3 the lowest (blue)
			bars[i].setProgress((color >> (24 - 8 * i)) & 255);
			bars[i].setOnSeekBarChangeListener(this);
			addView(bars[i]);
		}
		preview.setBackgroundColor(getColor());
	}

	public int getColor() {
		return Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress());
	}

	/**
	 * For colours without transparency (LED): alpha is fixed at 255.
	 */
	public void hideAlpha() {
		// Setting the progress also fires onProgressChanged, so the preview turns opaque before
		// the bar is hidden.
		bars[0].setProgress(255);
		bars[0].setVisibility(GONE);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabling the layout alone would leave the sliders usable, so each one is switched too.
		for (SeekBar bar : bars) bar.setEnabled(enabled);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		preview.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
