/*
 * Unlike ScrollToEndRunnable, it leaves list.scrollPending untouched, so the list's scroll
 * callback gets no mark for this scroll.
 */
package com.beldazo.chatheads.views;

/**
 * Scrolls the list to its first item.
 */
class ScrollToStartRunnable implements Runnable {
	final BounceListView list;
	final boolean smooth;

	ScrollToStartRunnable(BounceListView list, boolean smooth) {
		this.list = list;
		this.smooth = smooth;
	}

	@Override
	public void run() {
		if (smooth)
			list.smoothScrollToPosition(0);
		else
			list.setSelection(0);
	}
}
