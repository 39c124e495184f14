package com.beldazo.chatheads.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldazo.chatheads.App;

/**
 * Shows one square icon per entry of the activity's packageNames; getItem and getItemId carry no
 * data.
 */
public class BlacklistAdapter extends BaseAdapter {

	final blacklistact activity;

	public BlacklistAdapter(blacklistact parent) {
		activity = parent;
	}

	public int getCount() {
		return activity.packageNames.size();
	}
	public Object getItem(int index) {
		return null;
	}
	public long getItemId(int index) {
		return 0;
	}
	public View getView(int index, View view, ViewGroup parent) {

		ImageView iv = null;
		String packageName = (String) activity.packageNames.get(index);

		// try re-using an old recycled view
		if (null != view) {
			// A recycled view is cast straight to ImageView, so this adapter must only ever be
			// handed its own views back.
			iv = (ImageView) view;
		}
        if (null == iv) {
        	iv = new ImageView(activity);
            iv.setLayoutParams(new AbsListView.LayoutParams(
            		((Integer) App.scaleNumberWhole(50)).intValue(),
                    ((Integer) App.scaleNumberWhole(50)).intValue()
                    ));
        }

		// Every call starts a new thread, so the view is returned before its drawable is set. The
		// tag names the package the view now shows; a loader for an earlier one leaves it alone.
		iv.setTag(packageName);
		new IconLoaderThread(activity, iv,
			packageName, activity.blacklist.contains(packageName)).start();

		return iv;
	}
}
