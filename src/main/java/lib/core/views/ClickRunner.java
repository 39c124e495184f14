/*
 * Forwards each click on a text view to that view's clickAction, doing nothing while it is null.
 */
package lib.core.views;

import android.view.View;

class ClickRunner implements View.OnClickListener {
	final text label;

	ClickRunner(text label) {
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		if (this.label.clickAction != null) {
			this.label.clickAction.run();
		}
	}
}
