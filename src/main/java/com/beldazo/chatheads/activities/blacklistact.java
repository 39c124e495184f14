/*
 * Lets the user pick launcher apps to exclude and saves the choice as the string list
 * SP_blacklist. onCreate sets the theme and layout, then constructs a BlacklistLoaderThread.
 * loadApps gathers unique launcher package names, preloads their icons into blacklistStore and
 * posts UI tasks back. onItemClick toggles a package in the list and saves it.
 */
package com.beldazo.chatheads.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.beldazo.WWA.Access;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.cache.DrawableCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import support.lib.core.PremiumPackage;
import support.lib.core.RequestCodes;
import support.lib.core.sp;
import lib.core.views.EasyView;
import lib.core.views.ViewUtils;

public class blacklistact extends BaseActivity implements AdapterView.OnItemClickListener {
    DrawableCache blacklistStore = null;
    ArrayList packageNames = null;
    BlacklistAdapter adapter = null;
    ArrayList blacklist = null;

    @Override
    public void onCreate(Bundle paramBundle) {
        try {
            // If access setup throws, setUpActivity is skipped and the exception is ignored; the
            // screen still opens.
            Access.initWithAppContext(this, RequestCodes.ACCESS, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
            setUpActivity ();
        } catch (Exception e1) {
        }

        //apply theme
        ThemeUtils.applyTheme (this);
        super.onCreate(paramBundle);
        super.setContentView(R.layout.blacklist);

        // From API 19 the bars are translucent. Placeholder views take the bar heights, and the
        // content gets matching margins so it stays clear of the bars.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags (WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            new EasyView (this, R.id.statusbar).show ().heightpx (AppUtils.getStatusBarHeight (this));
            new EasyView (this, R.id.navbar).show ().heightpx (AppUtils.getNavigationBarHeight (this));
            new EasyView (this, R.id.blacklist_main).marginpx (0, AppUtils.getStatusBarHeight(this), 0, AppUtils.getNavigationBarHeight (this));
            new EasyView (this, R.id.blacklist).paddingpx(0, ViewUtils.dpToPx (this, 10), 0, ViewUtils.dpToPx(this, 10));		
        }

        new BlacklistLoaderThread (this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        blacklistStore.clear ();
    }



    /**
     * Touches views only through runOnUiThread. The head task runs first, then either the finish
     * task when the package query returns null, or the grid loader once the adapter is built.
     */
    final void loadApps() {
        runOnUiThread (new BlacklistHeadTask (this));
        //get apps
        blacklistStore = new DrawableCache ();
        packageNames = new ArrayList ();
        blacklist = sp.getInstance (this).getStringList ("SP_blacklist");
        Intent intent = new Intent ("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        final List<ResolveInfo> packages = getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);

        if (packages == null) {
            //stop loading if no apps list was returned
            runOnUiThread (new BlacklistFinishTask (this));
        } else {
            Iterator<ResolveInfo> packageit = packages.iterator ();
            while (packageit.hasNext ()) {
                ResolveInfo info = packageit.next ();
                if (info.activityInfo == null) {
                    continue;
                }
                // A package with several launcher activities is listed once. Excluded packages are
                // skipped, and only kept packages get their icon loaded.
                if (!packageNames.contains (info.activityInfo.packageName)
                    && !AppUtils.isExcludedPackage (this, info.activityInfo.packageName)){
                    packageNames.add (info.activityInfo.packageName);
                    blacklistStore.getOrLoad (this, info.activityInfo.packageName);
                }
            }
            //init adapter
            adapter = new BlacklistAdapter (this);
            runOnUiThread (new BlacklistGridLoader (this));
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The click position indexes packageNames directly. The whole list is saved again after
        // each toggle, so a second tap undoes the first.
        String packageName = (String) packageNames.get (position);
        if (blacklist.contains (packageName)) {
            blacklist.remove (packageName);
        } else {
            blacklist.add (packageName);
        }
        adapter.notifyDataSetChanged ();
        sp.getInstance (this).put ("SP_blacklist", blacklist);
    }

}
