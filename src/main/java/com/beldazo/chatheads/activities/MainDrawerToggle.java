/*
 * Keeps the main activity's options menu in step with the navigation drawer, and calls the
 * activity's commitFragment once the drawer has closed. The activity is held only weakly, so
 * callbacks that arrive after it has been collected do nothing.
 */
package com.beldazo.chatheads.activities;

import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import java.lang.ref.WeakReference;

class MainDrawerToggle extends android.support.v4.app.ActionBarDrawerToggle {
	private WeakReference activityRef = null;

	public MainDrawerToggle(mainact parent, DrawerLayout layout,
		int drawerImageRes, int openDescRes, int closeDescRes) {
		super(parent, layout, drawerImageRes, openDescRes, closeDescRes);
		activityRef = new WeakReference(parent);
	}

	public void onDrawerClosed(View view) {
		mainact parent = (mainact) activityRef.get();
		if (null != parent) {
			parent.commitFragment();
			// Activity.invalidateOptionsMenu exists from Honeycomb on; older releases go through
			// the support library's ActivityCompat.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				parent.invalidateOptionsMenu();
			}
			else {
				android.support.v4.app.ActivityCompat.invalidateOptionsMenu(parent);
			}
		}
	}

	/**
	 * Same as onDrawerClosed, but without committing the fragment.
	 */
	public void onDrawerOpened(View view) {
		mainact parent = (mainact) activityRef.get();
		if (null != parent) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				parent.invalidateOptionsMenu();
			}
			else {
				android.support.v4.app.ActivityCompat.invalidateOptionsMenu(parent);
			}
		}
	}
}
