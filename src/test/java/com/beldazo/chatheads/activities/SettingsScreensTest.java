/*
 * Robolectric tests that drive the settings screens as a user would and check what gets saved to
 * the shared sp preferences. The screens covered are the per-contact options menu, the settings
 * categories, icon size, blacklist, the animation and transparency popups, about, and Google Now
 * sentences. Static helpers do most of the work: they launch the app with one SMS contact, click
 * views and let the main looper settle, find views by type or by row title, follow started
 * activities, and answer ringtone pickers. Paid state is a global switch, so each test that turns
 * it on relies on the @After method to turn it back off.
 */
package com.beldazo.chatheads.activities;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Telephony;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.InputDevice;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldazo.WWA.Access;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.StartApp;
import com.beldazo.chatheads.actions.ContactListAdapter;
import com.beldazo.chatheads.actions.ContactSettings;
import com.beldazo.chatheads.actions.SettingsCategory;
import com.beldazo.chatheads.contacts.AliasUtil;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import support.lib.core.sp;

/** Screens: per-contact premium options, settings, icon size, blacklist, popups, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * The one sender seeded by start(), so the contact list holds exactly one row.
     */
    static final String NUMBER = "+15551234567";

    /**
     * Paid state is global, so resetting it after every test keeps premium rows locked for the
     * next test.
     */
    @After
    public void unpaid() {
        Access.setPaidForTest(false);
    }

    /**
     * All assertions read and write settings through this shared instance for the application
     * context.
     */
    static sp prefs() {
        return sp.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Registers each name as an installed package with Robolectric's package manager; call it
     * before start() so the app sees the packages when it launches.
     */
    static void install(String... packages) {
        for (String p : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** Launches the app as its user does, with one SMS contact on the phone. */
    static mainact start() throws Exception {
        // The SMS provider must be registered before the insert below, or the resolver has nothing
        // to store the message in.
        Robolectric.setupContentProvider(standin.SmsProvider.class, "sms");
        ContentValues sms = new ContentValues();
        sms.put(Telephony.Sms.ADDRESS, NUMBER);
        sms.put(Telephony.Sms.DATE, System.currentTimeMillis());
        sms.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
        sms.put(Telephony.Sms.BODY, "hi");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Telephony.Sms.CONTENT_URI, sms);
        // StartApp.launch() returns an Activity, so the result is cast to mainact.
        return (mainact) StartApp.launch();
    }

    /**
     * Every click is followed by three settle steps, so listeners and posted work finish before
     * the caller asserts.
     */
    static void click(View v) throws InterruptedException {
        v.performClick();
        StartApp.settle(3);
    }

    /** Lets the drawer slide: the system draws frames while time passes. */
    static void frames(Activity a) throws InterruptedException {
        View decor = a.getWindow().getDecorView();
        // Eight rounds, each one settle step and one full draw of the decor view into an
        // off-screen bitmap, give animations frames to advance.
        for (int i = 0; i < 8; i++) {
            StartApp.settle(1);
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Opens the drawer with the menu button and taps the row with this title. */
    static void drawer(mainact main, int title) throws InterruptedException {
        // The drawer is animated, so frames() runs after opening it and again after tapping the
        // row.
        click(main.findViewById(R.id.menu));
        frames(main);
        click(main.findViewById(title));
        frames(main);
    }

    /**
     * Builds the row view from the adapter and reports a click at that position, with the id equal
     * to the position.
     */
    static void item(AdapterView list, int position) throws InterruptedException {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        StartApp.settle(3);
    }

    /**
     * Depth-first search that checks the root first and then children in order; it returns the
     * first match, or null if there is none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The most recently shown dialog, which a click may have replaced, so callers fetch it again
     * after each step.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void press(Dialog d, int button) throws InterruptedException {
        click(((AlertDialog) d).getButton(button));
    }

    /** Picks a row of the latest list dialog. */
    static void pick(int position) throws InterruptedException {
        // Assumes the latest dialog contains a ListView; find() returns null otherwise, and item()
        // then throws.
        item(find(dialog().getWindow().getDecorView(), ListView.class), position);
    }

    /** The settings row whose title is this string. */
    static View row(Activity screen, int title) {
        // Compares each direct child of settingscont against the title's text and returns the
        // first match; null when no row shows it, which tests use to check that a row is absent.
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.settingscont);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (StartApp.texts(rows.getChildAt(i), false, new ArrayList<String>()).contains(screen.getString(title))) return rows.getChildAt(i);
        return null;
    }

    /** Taps category n of the settings list and opens the settingscatact it starts. */
    static settingscatact category(mainact main, int n) throws InterruptedException {
        // The settings list position doubles as the category number, and category() checks that
        // the started screen receives it as extra "n".
        item((ListView) main.findViewById(R.id.settings), n);
        settingscatact screen = next(main, settingscatact.class);
        assertEquals(n, screen.getIntent().getIntExtra("n", -1));
        return screen;
    }

    /** Opens a settings category the way SettingsFragment starts it. */
    static settingscatact screen(SettingsCategory category) throws InterruptedException {
        // Skips the main screen and builds the category screen directly from the enum ordinal, as
        // SettingsFragment does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), settingscatact.class).putExtra("n", category.ordinal());
        settingscatact screen = Robolectric.buildActivity(settingscatact.class, intent).setup().get();
        StartApp.settle(2);
        return screen;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // Takes the intent the last action started, checks its target class, and builds that
        // activity with the same intent so its extras carry over.
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started).setup().get();
        StartApp.settle(3);
        return screen;
    }

    /**
     * Popups are tracked on the application shadow, not on an activity.
     */
    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Shared event clock: each touch() call moves it on by 20 ms, so events stay in order across
     * calls and across tests.
     */
    static long time = 1000;

    /**
     * Builds a touch event with one finger per x value; finger ids follow argument order and every
     * y is 100.
     */
    static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // Down time stays fixed at 1000 while the event time grows, as in a single gesture.
        return MotionEvent.obtain(1000, time += 20, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Two fingers spread apart on the view. */
    static void pinch(View v) {
        // The fingers start 500 px apart (100 and 600), move to 750 apart and then 1000 apart, so
        // the spread doubles before both lift.
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 600));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 800));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 1000));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 1000));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0));
    }

    /**
     * The icon size is read from the sample image's layout width, in pixels.
     */
    static int iconWidth(Activity sizeScreen) {
        return sizeScreen.findViewById(R.id.imageView).getLayoutParams().width;
    }

    static void complete(Activity sizeScreen) throws InterruptedException {
        ArrayList<View> found = new ArrayList<View>();
        // Finds every view whose text is the "complete" string and clicks the first; if none
        // exists, get(0) throws.
        sizeScreen.getWindow().getDecorView().findViewsWithText(found, sizeScreen.getString(R.string.complete), View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    /** The ringtone picker was opened for this request; the user picks a sound. */
    static void ringtone(Activity from, int request, String picked) {
        // Takes the next activity started for a result, checks that it is the ringtone picker with
        // this request code, and returns RESULT_OK with the picked URI.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(from).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        assertEquals(request, picker.requestCode);
        Shadows.shadowOf(from).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(picked)));
    }

    /** Types into a string-list dialog and adds the entry. */
    static void addEntry(Dialog d, String text) throws InterruptedException {
        ((EditText) d.findViewById(R.id.stringlist_text)).setText(text);
        // Only adds to the dialog's list; callers still press the positive button to save.
        click(d.findViewById(R.id.stringlist_add));
    }

    /**
     * Holds the record button from event time 1000 to 1300, a 300 ms press, then confirms; tests
     * expect the pattern "0,300".
     */
    static void record(Dialog d) throws InterruptedException {
        View button = d.findViewById(R.id.vibration_button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1300, MotionEvent.ACTION_UP, 1, 1, 0));
        press(d, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Contact menu rows 4 to 8 are premium; tapping them unpaid must neither open a new dialog nor
     * start an activity.
     */
    @Test
    public void contactPremiumOptionsLockedUnpaidSavedPaid() throws Exception {
        mainact main = start();
        ListView list = (ListView) main.findViewById(R.id.contactcont);
        assertEquals(1, list.getAdapter().getCount());
        // The click target is the first child of the row's view, not the row itself.
        View contactRow = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        String jid = ((ContactListAdapter) list.getAdapter()).getItemAt(0).getDisplayNumber();
        for (int option = 4; option <= 8; option++) {
            click(contactRow);
            Dialog menu = dialog();
            pick(option);
            // An unchanged latest dialog shows the tap opened nothing new.
            assertSame(menu, dialog());
            assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        }
        Access.setPaidForTest(true);

        click(contactRow);
        pick(6);
        // Per-contact sound uses request 1003, while the global sound row uses 1000.
        ringtone(main, 1003, "content://media/internal/audio/media/7");
        click(contactRow);
        pick(7);
        record(dialog());
        click(contactRow);
        pick(8);
        // The first seek bar in the colour dialog and its parent's third child are both set to
        // 255; the saved colour is then expected to equal Color.RED.
        SeekBar alpha = find(dialog().getWindow().getDecorView(), SeekBar.class);
        alpha.setProgress(255);
        ((SeekBar) ((ViewGroup) alpha.getParent()).getChildAt(2)).setProgress(255);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        click(contactRow);
        pick(4);
        addEntry(dialog(), "On my way");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        click(contactRow);
        pick(5);
        addEntry(dialog(), "Bobby");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);

        // All five options are read back from the stored settings of this contact's number.
        ContactSettings saved = ContactSettings.load(main, jid);
        assertEquals("content://media/internal/audio/media/7", saved.soundUri);
        assertEquals("0,300", saved.vibrationPattern);
        assertEquals(Color.RED, saved.ledColor);
        assertEquals("[On my way]", saved.predefinedResponses.toString());
        // Alias "Bobby" is looked up in lower case and resolves to the contact's number.
        assertEquals(jid, AliasUtil.getAlias("bobby"));
    }

    @Test
    public void settingsCategoriesAndRowKinds() throws Exception {
        // The two packages are registered before launch, so the app starts with them installed.
        install("com.whatsapp", "com.google.android.wearable.app");
        mainact main = start();
        drawer(main, R.string.settings);
        int[] titles = {R.string.notifications, R.string.communicationsystems, R.string.chatheads, R.string.popupchat, R.string.headsup,
                R.string.androidwear, R.string.googlenow, R.string.colors, R.string.miscellaneous};
        int[] rows = {R.string.sound, R.string.wa, R.string.chatheadtimeout, R.string.showchatlaunch, R.string.active,
                R.string.wear_predefinedresponses, R.string.googlenow_xposedmissing, R.string.theme, R.string.animationsfactor};
        ListView list = (ListView) main.findViewById(R.id.settings);
        // The nine categories appear in the order of titles, each with one expected row in rows at
        // the same index.
        assertEquals(titles.length, list.getAdapter().getCount());
        settingscatact[] screens = new settingscatact[titles.length];
        for (int n = 0; n < titles.length; n++) {
            // The first text of each category row must be its title.
            assertEquals(main.getString(titles[n]), StartApp.texts(list.getAdapter().getView(n, null, list), false, new ArrayList<String>()).get(0));
            screens[n] = category(main, n);
            assertNotNull(main.getString(rows[n]), row(screens[n], rows[n]));
        }
        settingscatact notifications = screens[0], chatheads = screens[2], colors = screens[7];

        // Tapping the checkbox row turns on the flag, which starts off.
        click(row(notifications, R.string.hide_own_not_ico));
        assertTrue(prefs().getBoolean("SP_hideownnoticon"));
        click(row(notifications, R.string.sound));
        ringtone(notifications, 1000, "content://media/internal/audio/media/9");
        assertEquals("content://media/internal/audio/media/9", prefs().getString("SP_sounduri"));
        click(row(notifications, R.string.vibration));
        record(dialog());
        assertEquals("0,300", prefs().getString("SP_vibrationpa"));
        click(row(notifications, R.string.ledcolor));
        // Cancelling the LED colour dialog leaves the stored value at Color.BLACK.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Color.BLACK, prefs().getInt("SP_ledc"));

        click(row(chatheads, R.string.chatheadtimeout));
        // The timeout row opens one dialog and then a second with a text field; "12" typed there
        // is saved as an int.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        find(dialog().getWindow().getDecorView(), EditText.class).setText("12");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(12, prefs().getInt("SP_timeout"));
        click(row(chatheads, R.string.everyoneicon_position));
        // List position 3 is stored as 4, one past the picked index.
        pick(3);
        assertEquals(4, prefs().getInt("SP_chpos"));

        click(row(screens[5], R.string.wear_predefinedresponses));
        addEntry(dialog(), "Call you later");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs().getStringList("SP_wearchoices").contains("Call you later"));

        View out = row(colors, R.string.defaultbubblecolorout);
        click(out);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Confirming the colour dialog stores a long; Long.MAX_VALUE marks no custom colour, so
        // the stored value must differ from it and the preview must show.
        assertTrue(prefs().isLong("SP_defaultbubblecolorout"));
        assertNotEquals(Long.MAX_VALUE, prefs().getLong("SP_defaultbubblecolorout"));
        assertEquals(View.VISIBLE, out.findViewById(R.id.colorpreview).getVisibility());
        // A long press resets the colour to Long.MAX_VALUE.
        out.performLongClick();
        assertEquals(Long.MAX_VALUE, prefs().getLong("SP_defaultbubblecolorout"));
        click(row(colors, R.string.theme));
        pick(1);
        assertEquals(1, prefs().getInt("SP_THEME"));
        // Choosing theme 1 stores it and shows a dialog with the theme-changed text.
        assertTrue(StartApp.dialogTexts().contains(colors.getString(R.string.themechanged)));
    }

    // The sample head shows the first start's size in pixels (51 dp at density 2); a pinch
    // resizes it, and the saved size (pixels, as the overlay draws it) comes back unchanged next time.
    @Test
    @Config(qualifiers = "xhdpi")
    public void iconSizePinchSaveReopen() throws Exception {
        start();
        // 51 dp at density 2 is 102 px, the size stored on first start.
        assertEquals(102, prefs().getInt("SP_everyonemodesize"));
        settingscatact chatheads = screen(SettingsCategory.chatheads);
        click(row(chatheads, R.string.everyoneicon_setsize));
        ColIconSize size = next(chatheads, ColIconSize.class);
        assertEquals(102, iconWidth(size));
        pinch(size.findViewById(R.id.imageView));
        int shown = iconWidth(size);
        // The pinch doubled the finger spread, so the icon must be wider than 102 px.
        assertTrue(shown + " px", shown > 102);
        complete(size);
        assertTrue(size.isFinishing());
        assertEquals(shown, prefs().getInt("SP_everyonemodesize"));
        // A fresh ColIconSize built with no intent must show the saved width.
        assertEquals(shown, iconWidth(Robolectric.buildActivity(ColIconSize.class).setup().get()));
    }

    @Test
    public void blacklistLockedUnpaidTogglesPaid() throws Exception {
        settingscatact misc = screen(SettingsCategory.miscellaneous);
        click(row(misc, R.string.blacklist));
        // Unpaid, the blacklist row starts no activity.
        assertNull(Shadows.shadowOf(misc).getNextStartedActivity());
        Access.setPaidForTest(true);
        click(row(misc, R.string.blacklist));
        blacklistact blacklist = next(misc, blacklistact.class);
        // Ten settle steps give the package list time to load before the grid is read.
        StartApp.settle(10);
        GridView grid = (GridView) blacklist.findViewById(R.id.blacklist);
        // The app's own package is used as the item to toggle.
        int own = blacklist.packageNames.indexOf(blacklist.getPackageName());
        assertEquals(blacklist.packageNames.size(), grid.getAdapter().getCount());
        // The first tap adds the package to SP_blacklist and a second tap removes it, leaving the
        // list empty.
        item(grid, own);
        assertEquals("[" + blacklist.getPackageName() + "]", prefs().getStringList("SP_blacklist").toString());
        item(grid, own);
        assertTrue(prefs().getStringList("SP_blacklist").isEmpty());
    }

    @Test
    public void animationSpeedAndTransparencyPopups() throws Exception {
        // Both factors start at 1, so the label reads "1.00" before the seek bar moves.
        prefs().put("SP_animdurfac", 1f).put("SP_NONtransparency", 1f);
        settingscatact misc = screen(SettingsCategory.miscellaneous);
        click(row(misc, R.string.animationsfactor));
        View content = popup().getContentView();
        TextView label = (TextView) content.findViewById(R.id.animationfactorseeker_factor);
        assertEquals("1.00", label.getText().toString());
        ((SeekBar) content.findViewById(R.id.animationfactorseeker)).setProgress(40);
        assertEquals("0.40", label.getText().toString());
        assertEquals(0.4f, prefs().getFloat("SP_animdurfac"), 0.001f);

        // This test never calls start(), so the SMS provider must be registered here before the
        // chat screen opens.
        Robolectric.setupContentProvider(standin.SmsProvider.class, "sms");
        Activity chat = Robolectric.buildActivity(chatact.class, new Intent().putExtra("jid", NUMBER)).setup().get();
        StartApp.settle(5);
        click(chat.findViewById(R.id.chatmenu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item is fired through the popup menu's click listener, as a tap on it would be.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_nontransparency));
        ((SeekBar) popup().getContentView().findViewById(R.id.nontransparencyseeker)).setProgress(25);
        assertEquals(0.75f, prefs().getFloat("SP_NONtransparency"), 0.001f);
        assertEquals(0.75f, chat.findViewById(R.id.chat).getAlpha(), 0.001f);
    }

    @Test
    public void aboutShowsVersionAndOpensLinks() throws Exception {
        mainact main = start();
        drawer(main, R.string.about);
        // The about page shows the version name after its label and the version code alone.
        assertEquals(main.getString(R.string.about_version) + " 1.0", ((TextView) main.findViewById(R.id.about_vername)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.about_vercode)).getText().toString());
        // Rate and support each start an activity whose data string is checked.
        click(main.findViewById(R.id.about_rate));
        assertEquals("market://details?id=" + main.getPackageName(), Shadows.shadowOf(main).getNextStartedActivity().getDataString());
        click(main.findViewById(R.id.about_support));
        assertEquals("mailto:support@examplestudio.example", Shadows.shadowOf(main).getNextStartedActivity().getDataString());
    }

    // Rule: a Google Now sentence needs balanced brackets, a valid pattern and one [name] and one [text].
    @Test
    public void googleNowSentencesAreValidated() throws Exception {
        // The sentences dialog is opened by running its runnable directly against the category
        // screen.
        settingscatact screen = screen(SettingsCategory.googlenow);
        new SentencesDialogRunnable(screen).run();
        Dialog sentences = dialog();
        ViewGroup entries = (ViewGroup) sentences.findViewById(R.id.stringlist_list);
        // Each refused sentence is paired with the error message at the same index in messages.
        String[] refused = {"send (to [name] [text]", "send [name [text]]]", "send {[name] [text]", "send [text] to nobody", "tell [name] [name] [text]", "tell [name] nothing"};
        int[] messages = {R.string.googlenow_errorbrackets1, R.string.googlenow_errorbrackets2, R.string.googlenow_errorbrackets3,
                R.string.googlenow_errorname, R.string.googlenow_errorname, R.string.googlenow_errortext};
        for (int i = 0; i < refused.length; i++) {
            addEntry(sentences, refused[i]);
            // Each refusal opens its own error dialog; the test checks its message and dismisses
            // it before the next entry.
            assertEquals(refused[i], screen.getString(messages[i]), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
            dialog().dismiss();
        }
        // This sentence passes the bracket, name and text checks but is still refused: a new
        // dialog shows and the list stays empty.
        addEntry(sentences, "[name] [text] x{2,1}");
        assertNotSame(sentences, dialog());
        assertEquals(0, entries.getChildCount());
        addEntry(sentences, "tell [name] that [text]");
        assertEquals(1, entries.getChildCount());
        press(sentences, AlertDialog.BUTTON_POSITIVE);
        // Only the accepted sentence is saved when the dialog is confirmed.
        assertEquals("[tell [name] that [text]]", prefs().getStringList("SP_gnowsentences").toString());
    }

    // Rule: premium rows of the chat-head settings stay locked while unpaid.
    @Test
    public void chatHeadMenuToggleAndDoubleTapArePremium() throws Exception {
        settingscatact chatheads = screen(SettingsCategory.chatheads);
        // Unpaid, the double-tap row is not built at all, while the menu row is shown but does not
        // toggle.
        assertNull(row(chatheads, R.string.doubletapforqr));
        View menuRow = row(chatheads, R.string.showchmenu);
        click(menuRow);
        assertFalse(prefs().getBoolean("SP_showCHMenu"));
        assertFalse(((CheckBox) menuRow.findViewById(R.id.settingscheckbox)).isChecked());
        Access.setPaidForTest(true);
        // A new screen is built after paying, and it now shows the double-tap row and lets the
        // menu row toggle.
        chatheads = screen(SettingsCategory.chatheads);
        assertNotNull(row(chatheads, R.string.doubletapforqr));
        menuRow = row(chatheads, R.string.showchmenu);
        click(menuRow);
        assertTrue(prefs().getBoolean("SP_showCHMenu"));
        assertTrue(((CheckBox) menuRow.findViewById(R.id.settingscheckbox)).isChecked());
    }

    // Rule: an oversize stored head size is capped at the 384 dp maximum (768 px at density 2).
    @Test
    @Config(qualifiers = "xhdpi")
    public void iconSizeKeptWithinMaximum() throws Exception {
        prefs().put("SP_everyonemodesize", 1000);
        // Built with no intent, the screen loads the stored 1000 px and caps it; completing saves
        // 768 px, which is 384 dp times 2.
        ColIconSize size = Robolectric.buildActivity(ColIconSize.class).setup().get();
        complete(size);
        assertEquals(768, prefs().getInt("SP_everyonemodesize"));
    }
}
