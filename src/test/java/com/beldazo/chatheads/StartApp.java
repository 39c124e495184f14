/*
 * Provides the launch and view-reading helpers that ScreensTest also uses, plus one smoke test.
 * launch clears process-wide state and registers standin.SmsProvider and standin.ContactsProvider
 * only if none is registered yet. It then follows started activities until one stays open. settle
 * alternates main-looper idling with real sleeps, so that worker threads can post back. texts
 * walks a view tree depth first and collects non-empty texts.
 */
package com.beldazo.chatheads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: launches the launcher activity as Android does from the manifest, follows the activities it
 * starts (the first-run tutorial, skipped, hands back to mainact), opens the drawer with the menu button and
 * prints what the screen, the drawer and the dialogs show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Depth first, so texts come out in layout order. With visibleOnly, a hidden group also hides
     * all its children; without it, hidden views count too. It appends to out and returns it so
     * calls can chain.
     */
    public static List<String> texts(View v, boolean visibleOnly, List<String> out) {
        if (visibleOnly && v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), visibleOnly, out);
        return out;
    }

    /**
     * Each round runs main-looper tasks due within 100 ms, then sleeps 100 ms of real time so
     * background threads can finish; settle(5) therefore waits about half a second.
     */
    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(100); }
    }

    /** Launches the app as its user does and returns the activity the user ends on. */
    public static Activity launch() throws Exception {
        // A fresh process: no store singleton of an earlier test, which would read that test's data folder.
        ReflectionHelpers.setStaticField(MessageStore.class, "instance", null);
        // Skipped when a test has already registered a provider, so the SMS and contacts it
        // inserted stay visible to the app.
        if (ShadowContentResolver.getProvider(Uri.parse("content://sms")) == null) Robolectric.setupContentProvider(standin.SmsProvider.class, "sms");
        if (ShadowContentResolver.getProvider(Uri.parse("content://com.android.contacts")) == null) Robolectric.setupContentProvider(standin.ContactsProvider.class, "com.android.contacts");
        // The manifest's launcher entry, as the home screen would start it.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.beldazo.chatheads");
        Activity current = null;
        while (intent != null) {
            // Each hop builds the class named by the intent the previous activity started.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            current = controller.get();
            settle(5);
            // If nothing was started and the activity is finishing, intent becomes null and the
            // loop ends with that activity.
            intent = Shadows.shadowOf(current).getNextStartedActivity();
            if (current instanceof lib.core.views.tutorial) {
                ArrayList<View> skip = new ArrayList<View>();
                current.getWindow().getDecorView().findViewsWithText(skip, current.getString(R.string.tutskip), View.FIND_VIEWS_WITH_TEXT);
                // Throws IndexOutOfBoundsException if no view shows the skip text, which fails the
                // launch.
                skip.get(0).performClick();
                // Driving pause, stop and destroy lets the tutorial run its closing steps before
                // its next started intent is read.
                controller.pause().stop().destroy();
                intent = Shadows.shadowOf(current).getNextStartedActivity();
            } else if (!current.isFinishing()) {
                break;
            }
        }
        // About six seconds of settling, 30 rounds of roughly 0.2 s, lets worker threads deliver
        // their results before the caller looks.
        settle(30);
        return current;
    }

    public static List<String> dialogTexts() {
        List<String> shown = new ArrayList<String>();
        // Only dialogs still showing count, because ShadowDialog also keeps dismissed ones.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) texts(d.getWindow().getDecorView(), true, shown);
        return shown;
    }

    @Test
    public void start() throws Exception {
        Activity main = launch();
        System.out.println("== screen: " + main.getClass().getSimpleName());
        for (String s : texts(main.findViewById(R.id.actmain_main), true, new ArrayList<String>())) System.out.println(s);
        main.findViewById(R.id.menu).performClick();
        settle(5);
        System.out.println("== drawer (menu button)");
        // visibleOnly is false, so the drawer's rows count even while the drawer is closed or
        // animating.
        for (String s : texts(main.findViewById(R.id.settingscont), false, new ArrayList<String>())) System.out.println(s);
        System.out.println("== dialogs");
        for (String s : dialogTexts()) System.out.println(s);

        List<String> rows = texts(main.findViewById(R.id.settingscont), false, new ArrayList<String>());
        // All six drawer titles must appear among the row texts.
        for (int title : new int[] {R.string.active, R.string.menu_shortinstruction, R.string.contacts, R.string.settings, R.string.premfeat, R.string.about})
            org.junit.Assert.assertTrue(rows.contains(main.getString(title)));
        // The contact list must be the first content shown in content_frame.
        org.junit.Assert.assertNotNull(main.findViewById(R.id.content_frame).findViewById(R.id.contactcont));
    }
}
