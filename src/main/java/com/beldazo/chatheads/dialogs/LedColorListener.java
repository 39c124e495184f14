/*
 * v is the row given to the LedColorDialog constructor, so the receiver can update it.
 */
package com.beldazo.chatheads.dialogs;

import android.view.View;

/**
 * Result of a LedColorDialog: the row view, request id, pressed button and colour.
 */
public interface LedColorListener {

	void setLedColor(View v, int requestCode, int which, int color);
}
