/*
 * The pattern lives in one Integer list shared by three users: the constructor decodes the stored
 * string into it, the touch handler grows it, and the button handler hands out a snapshot.
 * ACTION_DOWN starts or continues a recording, and ACTION_UP or ACTION_CANCEL closes a vibration
 * and refreshes the text. Any button reports the array with id to both listeners.
 */
package com.beldazo.chatheads.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.beldazo.chatheads.R;

import java.util.ArrayList;

import support.lib.core.ThemedDialog;

/**
 * Vibration-pattern dialog (layout dialog_vibration) and the stored form of a pattern: durations
 * in ms, alternating pause and vibration as Vibrator takes them, joined by commas ("0,300,200,300").
 * The first press on vibration_button starts a new recording; each press records the pause
 * before it and its own length. OK reports the pattern, the negative button (-2) means no
 * vibration.
 */
public class VibrationPatternDialog extends ThemedDialog implements View.OnTouchListener, DialogInterface.OnClickListener {

	final ArrayList<Integer> pattern = new ArrayList<Integer>();
	final TextView patternView;
	/**
	 * Once the first press sets it, it stays true, so only that press clears the loaded pattern.
	 */
	boolean recording = false;
	/**
	 * Event time of the last down or up; the differences from it give each pause and vibration
	 * length in ms.
	 */
	long lastTouch = 0;
	int id = 0;
	VibrationPatternListener listener = null;
	PatternPickListener callback = null;

	public VibrationPatternDialog(Activity activity, String encoded) {
		super(activity);
		// An unreadable string leaves the list empty, which is shown as vibration_nopattern.
		for (Integer value : decode(encoded)) pattern.add(value);
		View root = LayoutInflater.from(activity).inflate(R.layout.dialog_vibration, null);
		patternView = (TextView) root.findViewById(R.id.vibration_pattern);
		root.findViewById(R.id.vibration_button).setOnTouchListener(this);
		setView(root);
		setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, activity.getString(R.string.disable), this);
		setWindowAnimations(R.style.DialogAnimation);
		showPattern();
	}

	public static String encode(Integer[] pattern) {
		// [0, 300, 200, 300] gives "0,300,200,300"; an empty array gives an empty string.
		return TextUtils.join(",", pattern);
	}

	public static String encode(long[] pattern) {
		Integer[] values = new Integer[pattern.length];
		// Each value is cast to int, so durations beyond the int range wrap.
		for (int i = 0; i < pattern.length; i++) values[i] = (int) pattern[i];
		return encode(values);
	}

	/**
	 * Empty for "", "null" (no vibration) or anything that is not a number list.
	 */
	public static Integer[] decode(String encoded) {
		// A null string also lands in the catch and yields an empty array.
		try {
			String[] parts = encoded.split(",");
			Integer[] values = new Integer[parts.length];
			for (int i = 0; i < parts.length; i++) values[i] = Integer.valueOf(parts[i].trim());
			return values;
		} catch (Exception e) {
			return new Integer[0];
		}
	}

	public VibrationPatternDialog setListener(VibrationPatternListener listener) {
		this.listener = listener;
		return this;
	}

	public VibrationPatternDialog setResultCallback(PatternPickListener callback) {
		this.callback = callback;
		return this;
	}

	public VibrationPatternDialog setId(int id) {
		this.id = id;
		return this;
	}

	void showPattern() {
		patternView.setText(pattern.isEmpty() ? getContext().getString(R.string.vibration_nopattern) : encode(pattern.toArray(new Integer[0])));
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		long now = event.getEventTime();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!recording) pattern.clear();
			// Down at 1000 adds 0, up at 1300 adds 300, down at 1500 adds 200 and up at 1800 adds
			// 300, giving 0,300,200,300.
			pattern.add(recording ? (int) (now - lastTouch) : 0);
			recording = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			pattern.add((int) (now - lastTouch));
			showPattern();
		} else {
			// Moves leave lastTouch alone, so a pause still counts from the last release.
			return false;
		}
		lastTouch = now;
		// The button still gets the events, so it shows as pressed.
		return false;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// One snapshot array goes to both listeners; later touches do not change it.
		Integer[] values = pattern.toArray(new Integer[0]);
		if (listener != null) listener.setVibrationPattern(id, which, values);
		if (callback != null) callback.onPatternPicked(id, which, values);
	}
}
