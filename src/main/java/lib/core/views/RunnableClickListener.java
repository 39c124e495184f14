/*
 * Adapts a Runnable to View.OnClickListener for an EasyView. The clicked view v is not used; only
 * the wrapped view is checked.
 */
package lib.core.views;

import android.view.View;

class RunnableClickListener implements View.OnClickListener {
	final EasyView view;
	final Runnable action;

	RunnableClickListener(EasyView view, Runnable action) {
		this.view = view;
		this.action = action;
	}

	/**
	 * Runs the action unless the wrapped view is gone.
	 */
	@Override
	public void onClick(View v) {
		if (this.view.v() != null) {
			this.action.run();
		}
	}
}
