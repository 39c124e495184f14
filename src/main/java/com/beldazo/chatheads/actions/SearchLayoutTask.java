package com.beldazo.chatheads.actions;

import android.app.Activity;
import android.os.Build;
import android.widget.RelativeLayout;

import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.R;

import lib.core.views.EasyView;
import lib.core.views.ViewUtils;

// Shows and positions the search box, forwards its text changes to the
// fragment and pads the contact container at the bottom (on API 19+ by the
// navigation bar height as well).
class SearchLayoutTask implements Runnable {
    final ContactListFragment owner;
    final Activity activity;

    SearchLayoutTask(ContactListFragment owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        EasyView searchView = new EasyView(activity.findViewById(R.id.search));
        searchView.show()
                .center(false, true)
                .margin(10, 0, 50, 0)
                .textchange(new SearchTextListener(this));

        // On API 19+ the navigation bar height goes through pxToDp and 20 is added; below 19 the
        // bottom padding is 20 alone.
        int bottomPadding = ViewUtils.pxToDp(activity, (Build.VERSION.SDK_INT >= 19) ? AppUtils.getNavigationBarHeight(activity) : 0) + 20;
        // The cast throws ClassCastException if the owner's view is not a RelativeLayout.
        new EasyView(((RelativeLayout) owner.view).findViewById(R.id.contactcont))
                .padding(0, 10, 0, bottomPadding);
    }
}
