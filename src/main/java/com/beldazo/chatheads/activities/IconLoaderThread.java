package com.beldazo.chatheads.activities;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import lib.core.views.EasyView;

/**
 * Loads a package icon off the UI thread, then applies it on the UI thread through IconUpdater.
 */
public class IconLoaderThread extends Thread {

	final blacklistact activity;
	/**
	 * Weak so that a thread still loading does not keep a discarded view reachable.
	 */
	WeakReference viewRef = null;
	String packageName = null;
	boolean selected = false;

	public IconLoaderThread(blacklistact parent, ImageView view,
		String packageName, boolean selected) {
		super();
		activity = parent;

		viewRef = new WeakReference(view);
		this.packageName = packageName;
		this.selected = selected;
	}

	@Override
	public void run() {

		// Skips loading once the view has been collected.
		if ((null != packageName) && (null != viewRef) && (null != viewRef.get())) {
			Drawable drawable =
				(Drawable) activity.blacklistStore.getOrLoad(((ImageView) viewRef.get()).getContext(), packageName);

			activity.runOnUiThread(new IconUpdater(this, drawable));
		}
	}

	protected void applyDrawable(Drawable appIcon) {
		ImageView icon = (ImageView) viewRef.get();

		// Recheck, since the view may be gone or bound to another package by the time the UI
		// thread runs this. The icon always becomes the background; selected entries also get the
		// "selected" drawable on top.
		if ((null != icon) && (null != packageName) && packageName.equals(icon.getTag())) {
			if (selected) {
				icon.setImageDrawable((Drawable)
					activity.blacklistStore.getOrLoad(((ImageView) viewRef.get()).getContext(), "selected"));
			}
			else {
				icon.setImageDrawable(null);
			}

			new EasyView(icon).backgroundonly(appIcon);
		}
	}
}
