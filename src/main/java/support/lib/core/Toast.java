/*
 * Shows toasts with an icon on the main thread. The public entry points turn resource ids into
 * text and choose the duration, and every path ends in showToastDelayed. That method builds a
 * ToastRunnable with the application context and either runs it directly on the main thread or
 * posts it there from any other thread.
 */
package support.lib.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Toast {
    public static void showPremiumToast(Context context) {
        // The duration is long only when this app's package name matches one hard-coded name; in
        // any other package it is short.
        showToast(context, StringIds.premfeature, context.getPackageName().equals("com.example.chatheads"));
    }

    public static void showInvalidToast(Context context) {
        boolean equals = context.getPackageName().equals("com.example.chatheads");
        showToast(context, StringIds.invalidliz, equals);
        // A second toast follows only in that same package, and only when the other package's
        // version code is below 3 and not -1. For example, 2 shows it, while 3 and -1 do not.
        int versionCode = util.getVersionCode(context, "com.example.chatheadspremium");
        if (equals && versionCode < 3 && versionCode != -1) {
            showToast(context, StringRes.premupd, true);
        }
    }

    public static void showToast(Context context, int textRes, boolean longDuration) {
        // Every resource-based toast uses the same error icon.
        showToastRes(context, ResourceIds.toasterror, textRes, longDuration);
    }

    public static void showToastRes(Context context, int iconRes, int textRes, boolean longDuration) {
        // A null context shows nothing here. showToastText and showToastDelayed have no such
        // check, so they need a non-null context.
        if (context != null) {
            showToastText(context, iconRes, context.getString(textRes), longDuration);
        }
    }

    public static void showToastText(Context context, int iconRes, String text, boolean longDuration) {
        // The -2 delay is passed unchanged to ToastRunnable.
        showToastDelayed(context, iconRes, text, longDuration, -2);
    }

    public static void showToastDelayed(Context context, int iconRes, String text, boolean longDuration, int delay) {
        // With no application context, nothing is shown.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            Runnable runnable = new ToastRunnable(applicationContext, text, iconRes, delay, longDuration);
            // Runs inline on the main thread. From any other thread it is posted to the main
            // looper, so it shows later.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(runnable);
            } else {
                runnable.run();
            }
        }
    }
}
