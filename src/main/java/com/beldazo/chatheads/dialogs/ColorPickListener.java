/*
 * Contract through which ColorPickerDialog reports each button press together with the colour then
 * shown.
 */
package com.beldazo.chatheads.dialogs;

import android.view.View;

/**
 * Result of a ColorPickerDialog: the dialog's view, request code, pressed button and colour.
 */
public interface ColorPickListener {

	void onColorPicked(View v, int requestCode, int which, int color);
}
