/*
 * List view that can be pulled down past its top and reports how far. When an OverscrollListener
 * is set, overScrollBy allows up to overscrollPx of vertical over-scroll. onOverScrolled passes
 * each upward pull to the listener as (depth, overscrollPx), and onScrollStateChanged sends (-1,
 * -1) once scrolling settles after such a pull. The list also tracks whether its last row is fully
 * shown, and it scrolls to either end through posted runnables. When fast scrolling is turned on,
 * the thumb is tinted by reflection.
 */
package com.beldazo.chatheads.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.contacts.ScrollEffects;

import java.lang.reflect.Field;

import lib.core.views.ViewUtils;

public class BounceListView extends ListView implements AbsListView.OnScrollListener {
	private static int overscrollDistance = 0;
	private boolean atBottom = false;
	boolean scrollPending = false;
	boolean stickToBottom = false;
	private int overscrollPx;
	/**
	 * Set by an upward pull and cleared when scrolling goes idle, which also sends the (-1, -1)
	 * release signal.
	 */
	private boolean overscrolledTop = false;
	private OverscrollListener overscrollListener = null;

	public BounceListView(Context context) {
		super(context);
		init();
	}

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BounceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BounceListView setOverscrollListener(OverscrollListener overscrollListener) {
		this.overscrollListener = overscrollListener;
		return this;
	}

	private void init() {
		overscrollDistance = ViewUtils.dpToPx(getContext(), 80);
		setFadingEdgeLength(0);
		ScrollEffects.clearEdgeGlow(this);
		overscrollPx = App.scaleNumberWhole(overscrollDistance);
		setOnScrollListener(this);
		ScrollEffects.tintScrollBar(this);
	}

	/**
	 * The thumb is tinted only when fast scrolling is being enabled, after the super call, because
	 * tintScrollbar reads the fast scroller that the super call sets up.
	 */
	public void setFastScrollEnabled(boolean enabled) {
		super.setFastScrollEnabled(enabled);
		if (enabled) {
			tintScrollbar();
		}
	}

	/**
	 * Reads AbsListView's private fast scroller by reflection and tints its thumb. From KitKat on,
	 * the thumb is read as an ImageView; before that, as a Drawable. Any reflection failure is
	 * printed and ignored, and the thumb then stays untinted.
	 */
	void tintScrollbar() {
		try {
			// Get the mFastScroller field on AbsListView
			Field scrollerField = AbsListView.class.getDeclaredField("mFastScroller");
			scrollerField.setAccessible(true);
			Object mFastScroller = scrollerField.get(this);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				Field thumbField = mFastScroller.getClass().getDeclaredField("mThumbImage");
				thumbField.setAccessible(true);
				ImageView thumbImage = (ImageView) thumbField.get(mFastScroller);
				if (thumbImage != null) {
					Drawable thumbDrawable = thumbImage.getDrawable();
					if (thumbDrawable != null) {
						thumbDrawable.setColorFilter(ThemeUtils.getColorFilter(getContext()));
					}
				}
			} else {
				Field thumbField = mFastScroller.getClass().getDeclaredField("mThumbDrawable");
				thumbField.setAccessible(true);
				Drawable mThumbDrawable = (Drawable) thumbField.get(mFastScroller);
				if (mThumbDrawable != null) {
					mThumbDrawable.setColorFilter(ThemeUtils.getColorFilter(getContext()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Reset on every scroll so the flag reflects only the current position.
		this.atBottom = false;
		if (getChildCount() == 0)
			super.onScrollChanged(l, t, oldl, oldt);
		else {
			// diff is how far the last visible child's bottom lies below the visible bottom edge.
			// Example: a bottom of 900 with a height of 800 and a scrollY of 100 gives 0, so
			// atBottom is set.
			int diff = (getChildAt(getChildCount() - 1).getBottom()) - (getHeight() + getScrollY());
			if (diff <= 0)
				this.atBottom = true;
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public BounceListView scrollToEnd() {
		return scrollToEnd(false);
	}

	public BounceListView scrollToEnd(boolean smooth) {
		// The scroll is deferred to a posted ScrollToEndRunnable, so it runs on the view's message
		// queue after the current work.
		post(new ScrollToEndRunnable(this, smooth));
		return this;
	}

	/**
	 * Turned on once the list is bound: the list then jumps to its newest item after the pending
	 * layout.
	 */
	public BounceListView setAutoScroll(boolean enabled) {
		// Passing false does nothing and stores no state.
		if (enabled)
			scrollToEnd();
		return this;
	}

	public BounceListView scrollToStart() {
		return scrollToStart(false);
	}

	public BounceListView scrollToStart(boolean smooth) {
		post(new ScrollToStartRunnable(this, smooth));
		return this;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling settles after an upward pull, the over-scroll offset is reset to zero and
		// the listener is sent (-1, -1), which ChatView treats as a release.
		if (scrollState == SCROLL_STATE_IDLE) {
			if (overscrolledTop) {
				overscrolledTop = false;

				super.onOverScrolled(0, 0, false, false);
				if (overscrollListener != null)
					overscrollListener.onOverscroll(-1, -1);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A pending flag is simply cleared on the next scroll callback. With stickToBottom set,
		// each callback calls scrollToStart until the first item is visible, and then the flag is
		// dropped.
		if (scrollPending) {
			scrollPending = false;
			if (firstVisibleItem + visibleItemCount >= totalItemCount)
				scrollPending = false;	
		} else if (stickToBottom) {
			if (firstVisibleItem == 0)
				stickToBottom = false;
			else
				scrollToStart();	
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// The vertical limit becomes overscrollPx only when a listener is set; otherwise the
		// caller's limit applies.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overscrollListener == null ? maxOverScrollY : overscrollPx, isTouchEvent);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		// Only negative (upward) offsets reach super and the listener; positive offsets are not
		// applied. Example: a scrollY of -40 with an overscrollPx of 200 reports (40, 200).
		if (scrollY < 0) {
			super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
			overscrolledTop = true;
			if (overscrollListener != null)
				overscrollListener.onOverscroll(-scrollY, overscrollPx);
		} 
	}

}
