/*
 * Grid that caps itself at seven columns and turns drags into swipe callbacks. Every touch event
 * goes to a GestureDetector driven by a SwipeGestureListener, which is given this view and so can
 * reach the package-visible dragging, swipeDistance and swipeDirection fields. On finger lift
 * after a drag, the margin is reset to zero and the direction is reported to the SwipeListener if
 * one is set and the direction is not NONE. The drag state is then cleared.
 */
package com.beldazo.chatheads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import lib.core.views.EasyView;
import lib.core.views.ViewUtils;

public class EmojiServiceGridView extends ColorGridView {
	private GestureDetector gestureDetector;
	private SwipeListener listener;
	boolean dragging = false;
	int swipeDistance;
	SwipeDirection swipeDirection = SwipeDirection.NONE;

	public EmojiServiceGridView(Context context) {
		super(context);
		init();
	}

	public EmojiServiceGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmojiServiceGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(this));
		swipeDistance = ViewUtils.dpToPx(getContext(), 50);
	}

	public void setListener(SwipeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// This check runs after super measures, so a computed column count above seven is reduced
		// to seven.
		if (getNumColumns() > 7)
			setNumColumns(7);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The lift is handled before the detector sees the event, so the swipe is reported from
		// the state that the earlier moves left.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (dragging) {
				new EasyView(this).margin(0);
				dragging = false;
				if (listener != null && swipeDirection != SwipeDirection.NONE)
					listener.onSwipe(swipeDirection);
				swipeDirection = SwipeDirection.NONE;
			}
		}

		gestureDetector.onTouchEvent(event);

		return super.onTouchEvent(event);
	}
}
