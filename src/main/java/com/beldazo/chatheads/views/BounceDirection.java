/*
 * Passed to BounceListener.onBounce to say which edge was passed.
 */
package com.beldazo.chatheads.views;

/**
 * The side past which a BounceHorScrollView was overscrolled; NONE until the threshold is passed.
 */
public enum BounceDirection {
	NONE, LEFT, RIGHT
}
