/*
 * The DataSetObserver marks dataChanged and requests a layout. On that layout, onLayout drops
 * every child and asks the adapter for a fresh view at each position, always passing null as
 * convertView. On every layout it then measures the children and places them in a row starting at
 * x 0. Selection is not supported: getSelectedView returns null and setSelection does nothing.
 */
package com.beldazo.chatheads.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * AdapterView that lays all of its adapter's items out side by side, left to right, without
 * scrolling or view recycling. The children are built again only when the adapter reports a
 * change.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter = null;
	/**
	 * Starts true so that the first layout builds the children even if setAdapter was never
	 * called; with no adapter that means zero items.
	 */
	private boolean dataChanged = true;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Invalidation is handled like a change: the children are rebuilt from whatever the
			// adapter reports.
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first, so its later changes no longer trigger rebuilds
		// here.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		// Called directly, so a new or null adapter rebuilds the row on the next layout.
		observer.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (dataChanged) {
			dataChanged = false;
			// The in-layout variants remove and add children without requesting another layout
			// from inside onLayout.
			removeAllViewsInLayout();
			int count = (adapter == null) ? 0 : adapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = adapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				// A child without layout params takes its natural width and the list's full
				// height.
				if (lp == null)
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				addViewInLayout(child, -1, lp, true);
			}
		}

		// Each child gets its own fixed size, or the list's height and its natural width.
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			child.measure(spec(lp.width, right - left), spec(lp.height, height));
			// Every child sits at the top with its measured height; for example, a child fixed at
			// 40 px stays 40 px high in a 100 px list. Each child is offered the list's whole
			// width, not the space left, so later children can be placed past the right edge.
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	/**
	 * Maps a layout size to a MeasureSpec. For example, 80 gives EXACTLY 80, MATCH_PARENT gives
	 * EXACTLY available, and WRAP_CONTENT or any other negative value gives AT_MOST available.
	 */
	private static int spec(int size, int available) {
		if (size >= 0)
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		if (size == ViewGroup.LayoutParams.MATCH_PARENT)
			return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
		return MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
	}
}
