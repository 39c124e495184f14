/*
 * GestureDetector passes the down event and the current one, so dx and dy are totals since the
 * touch began, not steps. Once grid.dragging is set, later moves are taken over even when they are
 * mostly vertical. This class only ever sets dragging to true and never clears it.
 */
package com.beldazo.chatheads.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import lib.core.views.EasyView;

/**
 * Tracks horizontal drags over the emoji grid: the grid follows the finger, and once the drag is
 * longer than the grid's swipeDistance the direction is latched for the release. A drag back
 * below that distance clears it again.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final EmojiServiceGridView grid;

	SwipeGestureListener(EmojiServiceGridView grid) {
		this.grid = grid;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (e1 == null || e2 == null)
			return false;

		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();

		// Mostly vertical moves are left to the grid's own scrolling.
		if (!grid.dragging && Math.abs(dx) <= Math.abs(dy))
			return false;

		grid.dragging = true;
		// A left margin of dx and a right margin of -dx shift the grid sideways by dx without
		// changing its width; for example, dx -30 gives margins -30 and 30.
		new EasyView(grid).marginpx((int) dx, 0, (int) -dx, 0);

		// Example: with swipeDistance 100, dx -150 sets LEFT, and moving back to -80 sets NONE
		// again.
		if (Math.abs(dx) < grid.swipeDistance)
			grid.swipeDirection = SwipeDirection.NONE;
		else
			grid.swipeDirection = (dx < 0) ? SwipeDirection.LEFT : SwipeDirection.RIGHT;
		return true;
	}
}
