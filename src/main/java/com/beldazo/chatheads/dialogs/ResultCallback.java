/*
 * Subclasses implement onValueChanged to receive the chosen colour as an int.
 */
package com.beldazo.chatheads.dialogs;

/**
 * Receives the colour picked in ColorPickerDialog.open.
 */
public abstract class ResultCallback {

	public abstract void onValueChanged(int value);
}
