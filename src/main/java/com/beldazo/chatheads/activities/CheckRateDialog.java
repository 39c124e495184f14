/*
 * Schedules and shows a one-time rating prompt. The static shouldShowRate runs checkPremiumTrial
 * first and falls back to the regular schedule only if that did not launch. Each schedule records
 * a timestamp on its first check, writes -1 once its delay has passed and then starts this
 * activity, so it stops firing. The launched instance reads the "prem" extra and shows a dialog
 * whose buttons open the store page, backdate the timestamp to ask later, or just close.
 */
package com.beldazo.chatheads.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;

import support.lib.core.sp;
import lib.core.views.ViewUtils;

public class CheckRateDialog extends AnimatedActivity {
    boolean premium = false;

    class CheckRateDismissListener implements DialogInterface.OnClickListener {
        CheckRateDismissListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            CheckRateDialog.this.finish();
        }
    }

    class CheckRateNegativeListener implements DialogInterface.OnClickListener {
        CheckRateNegativeListener() {
        }

        /**
         * Bound to the OK button despite its name; opens the store page, then closes.
         */
        public void onClick(DialogInterface dialog, int which) {
            CheckRateDialog.this.openStore();
            CheckRateDialog.this.finish();
        }
    }

    class InstallTimeClickListener implements DialogInterface.OnClickListener {
        Activity activity;
        InstallTimeClickListener(Activity act) {
            this.activity = act;
        }

        /**
         * Backdates the time: premium by four days, so it is asked again three days later (seven
         * minus four); the regular prompt by two days, so it is asked again the next day.
         */
        public void onClick(DialogInterface dialog, int which) {
            if (CheckRateDialog.this.premium) {
                App.getDefaultPreferences().put("installtime_prem", System.currentTimeMillis() - 345600000L);
            } else {
                sp.getInstance(this.activity).put("installtime", System.currentTimeMillis() - 172800000L);
            }
            CheckRateDialog.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this, true);
        super.onCreate(savedInstanceState);
        // Only checkPremiumTrial's launch sets this extra, so other launches show the regular
        // prompt.
        this.premium = getIntent().getBooleanExtra("prem", false);
        showRateDialog(this);
        ViewUtils.applyWindowStyle(this);
    }

    // Asks premium users to rate seven days after the first check; -1 marks "already asked".
    private static boolean checkPremiumTrial() {
        if (AppUtils.isPackageInstalled("com.beldazo.chatheadspremium") && App.getDefaultPreferences().getLong("installtime_prem") != -1L) {
            // A stored 0 counts as never checked: now is recorded and the method falls through to
            // return false.
            if (App.getDefaultPreferences().getLong("installtime_prem") == 0L) {
                App.getDefaultPreferences().put("installtime_prem", System.currentTimeMillis());
            } else if (App.getDefaultPreferences().getLong("installtime_prem") + 604800000L > System.currentTimeMillis()) {
                return false;
            } else {
                App.getDefaultPreferences().put("installtime_prem", -1L);
                Intent intent = new Intent(App.getInstance(), CheckRateDialog.class);
                intent.setFlags(268435456);
                intent.putExtra("prem", true);
                App.getInstance().startActivity(intent);
                return true;
            }
        }
        return false;
    }

    // Asks to rate three days after the first check; -1 marks "already asked".
    public static boolean shouldShowRate(Context c) {
        // A premium launch returns here, so one call never opens both prompts.
        if (checkPremiumTrial()) {
            return true;
        }
        if (sp.getInstance(c).getLong("installtime") == -1L) {
            return false;
        }
        if (sp.getInstance(c).getLong("installtime") == 0L) {
            sp.getInstance(c).put("installtime", System.currentTimeMillis());
            return false;
        } else if (sp.getInstance(c).getLong("installtime") + 259200000L > System.currentTimeMillis()) {
            // Example: recorded on day 0, checks on days 1 and 2 return false here; the first one
            // from day 3 on goes below.
            return false;
        } else {
            // Marking -1 before starting means later calls stop at the check above even if the
            // dialog is never answered.
            sp.getInstance(c).put("installtime", -1L);
            Intent intent = new Intent(c, CheckRateDialog.class);
            intent.setFlags(268435456);
            c.startActivity(intent);
            return true;
        }
    }

    private void showRateDialog(Activity context) {
        // Every button's listener calls finish, so the activity lasts only as long as the dialog.
        new AlertDialog.Builder(context).setMessage(this.premium ? R.string.wantrateprem : R.string.wantrate).setPositiveButton(android.R.string.ok, new CheckRateNegativeListener()).setNeutralButton(R.string.tomorrow, new InstallTimeClickListener(context)).setNegativeButton(android.R.string.cancel, new CheckRateDismissListener()).show();
        ViewUtils.applyWindowStyle(context);
    }

    final void openStore() {
        String packageName = this.premium ? "com.beldazo.chatheadspremium" : getPackageName();
        try {
            // market: URIs need a store app; without one ActivityNotFoundException is thrown and
            // the same page opens as a web URL.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
