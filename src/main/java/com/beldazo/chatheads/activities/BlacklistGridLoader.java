/*
 * Runnable that finishes loading the blacklist screen. It hides the progress bar, puts side
 * margins on the grid, and binds the activity's adapter and item-click listener. It reads
 * activity.adapter when it runs, so the adapter must be set by then.
 */
package com.beldazo.chatheads.activities;

import android.widget.GridView;

import com.beldazo.chatheads.R;

import lib.core.views.EasyView;

class BlacklistGridLoader implements Runnable {
    final blacklistact activity;

    BlacklistGridLoader(blacklistact activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new EasyView(activity, R.id.blacklist_progressbar).hide();
        GridView grid = (GridView) new EasyView(activity, R.id.blacklist).margin(10, 0, 10, 0).v();
        if (grid != null) {
            grid.setAdapter(activity.adapter);
            grid.setOnItemClickListener(activity);
        }
    }
}
