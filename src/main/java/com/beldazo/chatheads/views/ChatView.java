/*
 * Builds a header layout with a BounceListView below it and registers itself as the list's
 * over-scroll listener. On the first pull, onOverscroll adds a horizontal progress bar to the
 * header, and further pulls update it with the pull depth. When the bar is full, the view marks
 * itself complete and loading, switches the bar to indeterminate, and calls onRefreshRequested. A
 * release signal clears complete. Loading ends only through clearProgress, so the caller must call
 * it when the refresh is done, or later pulls show nothing.
 */
package com.beldazo.chatheads.views;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;

import lib.core.views.EasyView;

/**
 * Header above a BounceListView. Pulling the list past its top fills a progress bar in the header;
 * once it is full, the RefreshListener's onRefreshRequested is called.
 */
public class ChatView extends RelativeLayout implements OverscrollListener {
	EasyView listView = null, progressView = null;
	EasyView header = null;
	boolean complete = false, loading = false;
	RefreshListener listener = null;

	public ChatView(Context context) {
		super(context);
		init();
	}

	public ChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setHeader(RelativeLayout view) {
		header.remove();
		header = new EasyView(view);
	}

	private void init() {
		header = new EasyView(getContext(), RelativeLayout.class)
		.width(LayoutParams.MATCH_PARENT).height(LayoutParams.WRAP_CONTENT)
		.id(R.id.header);

		listView = new EasyView(getContext(), BounceListView.class)
				.width(LayoutParams.MATCH_PARENT).height(LayoutParams.MATCH_PARENT)
				.rule(BELOW, R.id.header);

		BounceListView lv = (BounceListView) listView.v();
		RelativeLayout hdr = (RelativeLayout) header.v();

		// List setup is skipped if EasyView yields no view.
		if (lv != null && hdr != null) {
			lv.setOverscrollListener(this);
			lv.setDivider(null);
			lv.setDividerHeight(0);
			lv.setSelector(new ColorDrawable(0));
			// Rows fill from the bottom edge, as in a chat log.
			lv.setStackFromBottom(true);
			lv.setScrollingCacheEnabled(false);
			lv.setAnimationCacheEnabled(false);
			// Enabling fast scroll here triggers BounceListView's thumb tint.
			lv.setFastScrollEnabled(true);
			addView(hdr);
			addView(lv);
		}
	}

	public EasyView getListView() {
		return listView;
	}

	public ChatView setListener(RefreshListener listener) {
		this.listener = listener;
		return this;
	}

	public ChatView clearProgress() {
		if (progressView != null) {
			progressView.remove();
			progressView = null;
			// Clearing loading lets the next pull start a new progress bar.
			loading = false;
		}
		return this;
	}

	public ListAdapter getAdapter() {
		BounceListView lst = (BounceListView) listView.v();

		return lst.getAdapter();
	}

	@Override
	public void onOverscroll(int amount, int max) {
		if (listener != null) {
			// The (-1, -1) pair is the list's release signal after scrolling settles.
			if (amount == -1 && max == -1) {
				complete = false;
				if (progressView != null) {
					// While a refresh is loading, the indeterminate bar stays until clearProgress
					// removes it.
					if (!loading) {
						progressView.remove();
						progressView = null;
					}
				}
			} else {
				if (!loading && !complete) {
					if (progressView == null) {
						final ColorMatrixColorFilter colorMatrixColorFilter = ThemeUtils.getColorFilter(getContext());

						final ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
						progressView = new EasyView(progressBar)
								.width(LayoutParams.MATCH_PARENT);

						// The bar's maximum is fixed at creation as three quarters of the pull
						// limit. Example: a max of 200 gives a bar max of 150, so a pull of 150 or
						// more triggers the refresh.
						progressBar.setMax(max * 3 / 4);

						final LayerDrawable progressDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.progressbar_horizontal);
						final Drawable progress = progressDrawable.findDrawableByLayerId(android.R.id.progress);
						if (progress != null)
							progress.setColorFilter(colorMatrixColorFilter);
						progressBar.setProgressDrawable(progressDrawable);

						final Drawable indeterminate = getResources().getDrawable(R.drawable.progressbar_horizontal_endless);
						if (indeterminate != null) {
							indeterminate.setColorFilter(colorMatrixColorFilter);
							progressBar.setIndeterminateDrawable(indeterminate);
						}
						header.add(progressBar);
					}

					ProgressBar pb = (ProgressBar) progressView.v();

					if (pb != null) {
						// Once complete is set, further pulls are ignored until the release signal
						// clears it.
						if (amount >= pb.getMax()) {
							complete = true;
							loading = true;
							((ProgressBar) progressView.v()).setIndeterminate(true);
							listener.onRefreshRequested();
						} else
							pb.setProgress(amount);
					}
				}
			}
		}
	}

}
