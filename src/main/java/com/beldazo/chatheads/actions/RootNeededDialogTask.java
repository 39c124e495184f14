/*
 * Runnable that checkEnvironment posts to the UI thread, at most once, to show the root-needed
 * notice as HTML in a WebView through AppUtils.showView.
 */
package com.beldazo.chatheads.actions;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;

class RootNeededDialogTask implements Runnable {
    final ContactListFragment fragment;
    final Activity activity;

    RootNeededDialogTask(ContactListFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        WebView wv = new WebView(activity);
        // Software layer and transparent background, with scroll bars and zoom turned off.
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);
        wv.getSettings().setSupportZoom(false);

        // The page joins three string resources: shared CSS, then light or dark CSS chosen by
        // ThemeUtils.isLightTheme, then the notice text.
        String html = activity.getString(R.string.rootneeded_css) + activity.getString(ThemeUtils.isLightTheme(activity) ? R.string.rootneeded_csslight : R.string.rootneeded_cssdark) + activity.getString(R.string.rootneeded);

        wv.loadData(html, "text/html", "utf-8");
        AppUtils.showView(activity, wv, new RootNeededClickListener(this));
    }
}
