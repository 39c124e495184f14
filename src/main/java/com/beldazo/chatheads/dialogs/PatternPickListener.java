package com.beldazo.chatheads.dialogs;

/**
 * Result of the vibration-pattern dialog set with SettingsCodec.setResultCallback.
 */
public interface PatternPickListener {

	void onPatternPicked(int requestCode, int mode, Integer[] pattern);
}
