/*
 * One callback: the argument tells which side was pulled past the threshold.
 */
package com.beldazo.chatheads.views;

/**
 * Told once per release of a BounceHorScrollView that was overscrolled past its threshold.
 */
public interface BounceListener {
	void onBounce(BounceDirection d);
}
