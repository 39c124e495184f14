/*
 * A call with amount -1 ends the gesture and carries no distance.
 */
package com.beldazo.chatheads.views;

/**
 * Receives the pull distance past the list's top and the maximum pull, both in pixels. (-1, -1)
 * marks the release.
 */
public interface OverscrollListener {
	void onOverscroll(int amount, int max);
}
