/*
 * Wraps ColorPickerDialog for one LED setting. Construction hides the alpha control, the setters
 * chain, and onClick forwards each button with the current picker colour to the listener.
 */
package com.beldazo.chatheads.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * ColorPickerDialog for an LED colour (no transparency). Every button is reported to the
 * LedColorListener with the row view and request id; the negative one (-2) means "no LED".
 */
public class LedColorDialog extends ColorPickerDialog {

	LedColorListener ledListener = null;
	int requestId = 0;

	public LedColorDialog(Activity activity, int color, View row) {
		super(activity, color, row);
		picker.hideAlpha();
	}

	public LedColorDialog setListener(LedColorListener ledListener) {
		this.ledListener = ledListener;
		return this;
	}

	public LedColorDialog setRequestId(int requestId) {
		this.requestId = requestId;
		return this;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The colour is reported even for the negative button, so the receiver must check which
		// first.
		if (ledListener != null) ledListener.setLedColor(view, requestId, which, picker.getColor());
	}
}
