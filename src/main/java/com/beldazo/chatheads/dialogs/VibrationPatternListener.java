/*
 * Same arguments as PatternPickListener; the dialog calls both when both are set.
 */
package com.beldazo.chatheads.dialogs;

/**
 * Result of the vibration-pattern dialog set with VibrationPatternDialog.setListener.
 */
public interface VibrationPatternListener {

	void setVibrationPattern(int requestCode, int mode, Integer[] pattern);
}
