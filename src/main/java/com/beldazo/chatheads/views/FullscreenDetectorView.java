/*
 * The constructor casts the context to FullscreenListener and adds the view to the WindowManager
 * itself, so creating one starts the detection. A context that is not a FullscreenListener throws
 * ClassCastException. After that, every layout pass checks whether the view's top on screen is 0
 * and calls the listener only when that answer flips.
 */
package com.beldazo.chatheads.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * An invisible, untouchable window one pixel wide and as tall as the screen. It is laid out below
 * the status bar, so it starts at the very top of the screen only while the app in front is
 * fullscreen. Each change is reported to the context, which must be a FullscreenListener.
 */
public class FullscreenDetectorView extends View {
	private final FullscreenListener listener;
	/**
	 * Starts as false. A first layout at top 0 therefore reports true once, while a first layout
	 * below the status bar reports nothing.
	 */
	private boolean fullscreen = false;

	public FullscreenDetectorView(Context context) {
		super(context);
		this.listener = (FullscreenListener) context;

		// TYPE_SYSTEM_ALERT needs the platform's overlay permission. FLAG_NOT_TOUCHABLE lets
		// touches pass through to the app underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(1, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSPARENT);
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(this, lp);
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int[] location = new int[2];
		getLocationOnScreen(location);
		// Example: with a 72 px status bar the top is 72 and this is false. When the bar is hidden
		// the window moves up to 0 and this becomes true.
		boolean now = (location[1] == 0);
		if (now != fullscreen) {
			fullscreen = now;
			listener.onFullscreenChanged(now);
		}
	}
}
