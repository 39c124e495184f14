/*
 * Adapts a Runnable to View.OnKeyListener for an EasyView, and checks the wrapped view through
 * EasyView.v() before each run.
 */
package lib.core.views;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
	final EasyView view;
	final Runnable action;

	EnterKeyListener(EasyView view, Runnable action) {
		this.view = view;
		this.action = action;
	}

	/**
	 * The Enter key is taken (no line break); the action runs when it is released, unless the
	 * wrapped view is gone. Other keys pass on.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		// Only ACTION_UP runs the action, so holding the key down, which repeats the down events,
		// still runs it just once.
		if (event.getAction() == KeyEvent.ACTION_UP && this.view.v() != null) {
			this.action.run();
		}
		return true;
	}
}
