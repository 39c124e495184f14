/*
 * Horizontal scroll view that lets its content be pulled past either edge and reports the pull as
 * a bounce when the finger lifts. overScrollBy caps the horizontal over-scroll at bounceThreshold.
 * onOverScrolled marks LEFT or RIGHT once the pull reaches half of that cap. onTouchEvent hands
 * the marked direction to the BounceListener on ACTION_UP and then resets it.
 */
package com.beldazo.chatheads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.beldazo.chatheads.App;

import lib.core.views.ViewUtils;

public class BounceHorScrollView extends HorizontalScrollView {
	private BounceDirection bounceDirection = BounceDirection.NONE;
	private static int bounceDistance;
	private int bounceThreshold;
	private boolean forwardTouches = false;
	private BounceListener listener;
	private Context context;

	public BounceHorScrollView(Context context) {
		super(context);
		this.context = context;
		initBounce();
	}

	public BounceHorScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initBounce();
	}

	public BounceHorScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initBounce();
	}

	private void initBounce() {
		// Without over-scroll enabled, overScrollBy would keep the content inside its edges and
		// onOverScrolled would never see a pull.
		setOverScrollMode(OVER_SCROLL_ALWAYS);
		bounceDistance = ViewUtils.dpToPx(getContext(), 60);

		bounceThreshold = App.scaleNumberWhole(bounceDistance);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (forwardTouches)
			onTouchEvent(event);

		return super.dispatchTouchEvent(event);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		Log.i("overscrollby", isTouchEvent ? "true" : "false");
		// The caller's horizontal over-scroll limit is replaced by bounceThreshold, while the
		// vertical limit passes through unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, bounceThreshold, maxOverScrollY, isTouchEvent);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// Example: with a bounceThreshold of 120 px, a scrollX of -60 or less marks LEFT and 60 or
		// more marks RIGHT; smaller pulls leave any earlier mark in place.
		if (-scrollX >= bounceThreshold / 2) {
			bounceDirection = BounceDirection.LEFT;
		}
		if (scrollX >= bounceThreshold / 2) {
			bounceDirection = BounceDirection.RIGHT;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("touch", String.valueOf(event.getAction()));
		// The direction is reported only on finger lift and is then cleared, so each gesture gives
		// at most one callback; without a listener the mark is kept.
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null && bounceDirection != BounceDirection.NONE) {
			listener.onBounce(bounceDirection);
			bounceDirection = BounceDirection.NONE;
		}

		return super.onTouchEvent(event);
	}

}
