/*
 * Static helper. A parent that is not a ViewGroup, or no parent at all, leaves the view as it is
 * without an error.
 */
package lib.core.views;

import android.view.View;
import android.view.ViewGroup;

class ViewRemover {
	/**
	 * Detaches the view from its parent; a view without one stays as it is.
	 */
	static void removeView(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
