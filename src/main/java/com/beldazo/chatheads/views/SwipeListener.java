/*
 * One callback per finished swipe; the direction can be NONE.
 */
package com.beldazo.chatheads.views;

/**
 * Told by EmojiServiceGridView when a horizontal swipe over the grid ends.
 */
public interface SwipeListener {
	void onSwipe(SwipeDirection d);
}
