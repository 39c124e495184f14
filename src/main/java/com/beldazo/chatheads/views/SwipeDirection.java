/*
 * Set on the grid by SwipeGestureListener and handed to SwipeListener.onSwipe.
 */
package com.beldazo.chatheads.views;

/**
 * The direction the finger moved in a horizontal swipe; NONE while the swipe is too short.
 */
public enum SwipeDirection {
	NONE, LEFT, RIGHT
}
