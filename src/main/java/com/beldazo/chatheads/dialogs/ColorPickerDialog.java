/*
 * Builds its buttons in two steps: the constructor adds OK, and show() adds the negative button
 * once it knows whether a callback is present. onClick routes the result to whichever receiver is
 * set, and the listener wins over the callback.
 */
package com.beldazo.chatheads.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.beldazo.chatheads.R;

import support.lib.core.ThemedDialog;

/**
 * Dialog around a ColorPicker. Opened with open(), OK passes the colour to the ResultCallback and
 * the negative button cancels. With a ColorPickListener every button is reported, the negative
 * one (-2) meaning "off".
 */
public class ColorPickerDialog extends ThemedDialog implements DialogInterface.OnClickListener {

	final ColorPicker picker;
	final View view;
	boolean enabled = true;
	ColorPickListener listener = null;
	ResultCallback callback = null;

	public ColorPickerDialog(Activity activity, int color, View view) {
		super(activity);
		this.view = view;
		picker = new ColorPicker(activity, color);
		setView(picker);
		setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), this);
		setWindowAnimations(R.style.DialogAnimation);
	}

	/**
	 * A disabled dialog shows the colour but cannot change it.
	 */
	public static void open(Activity activity, int color, ResultCallback callback, boolean enabled) {
		ColorPickerDialog dialog = new ColorPickerDialog(activity, color, null);
		dialog.callback = callback;
		dialog.enabled = enabled;
		dialog.show();
	}

	public ColorPickerDialog setResultCallback(ColorPickListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void show() {
		// Labelled here rather than in the constructor because open() assigns callback after
		// construction: the label is cancel with a callback and disable without one.
		setButton(BUTTON_NEGATIVE, getContext().getString(callback != null ? android.R.string.cancel : R.string.disable), this);
		picker.setEnabled(enabled);
		super.show();
		// Buttons exist only after super.show(), so OK can be disabled only now; the negative
		// button stays usable.
		getButton(BUTTON_POSITIVE).setEnabled(enabled);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The listener always gets request code 0 and the view given to the constructor, which is
		// null when the dialog comes from open().
		if (listener != null) listener.onColorPicked(view, 0, which, picker.getColor());
		else if (callback != null && which == BUTTON_POSITIVE) callback.onValueChanged(picker.getColor());
	}
}
