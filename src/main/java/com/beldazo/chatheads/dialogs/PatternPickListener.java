/*
 * mode carries the pressed button, and pattern the recorded durations, which may be empty.
 */
package com.beldazo.chatheads.dialogs;

/**
 * Result of the vibration-pattern dialog set with VibrationPatternDialog.setResultCallback.
 */
public interface PatternPickListener {

	void onPatternPicked(int requestCode, int mode, Integer[] pattern);
}
