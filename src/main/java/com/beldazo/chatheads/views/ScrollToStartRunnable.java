package com.beldazo.chatheads.views;

/**
 * Jumps the list to its first item.
 */
class ScrollToStartRunnable implements Runnable {
	final BounceListView list;

	ScrollToStartRunnable(BounceListView list) {
		this.list = list;
	}

	@Override
	public void run() {
		list.setSelection(0);
	}
}
