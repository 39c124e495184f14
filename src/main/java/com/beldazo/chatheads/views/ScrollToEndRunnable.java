/*
 * Reads the count when it runs, not when it is posted, so items added in between are included.
 * smooth chooses an animated scroll over an instant jump.
 */
package com.beldazo.chatheads.views;

/**
 * Scrolls the list to its last item. scrollPending tells the list's scroll callback that this
 * scroll was asked for.
 */
class ScrollToEndRunnable implements Runnable {
	final BounceListView list;
	final boolean smooth;

	ScrollToEndRunnable(BounceListView list, boolean smooth) {
		this.list = list;
		this.smooth = smooth;
	}

	@Override
	public void run() {
		int last = list.getCount() - 1;
		// An empty list gives last as -1 and returns before scrollPending is set.
		if (last < 0)
			return;
		list.scrollPending = true;
		if (smooth)
			list.smoothScrollToPosition(last);
		else
			list.setSelection(last);
	}
}
