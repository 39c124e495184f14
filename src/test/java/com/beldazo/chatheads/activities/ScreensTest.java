/*
 * Robolectric tests of the main screen and its flows, built on StartApp's launch and view-reading
 * helpers. A before-each hook clears MessageStore's static instance so every test starts with an
 * empty app. Tests seed preferences, fixture databases or content providers, build activities
 * directly or through StartApp.launch, and drive them by clicking views and dialog buttons.
 * Helpers find drawer rows, dialogs by their text, menu entries and picture tiles. Between steps
 * they settle or draw frames so posted work and animations finish. Preferences are checked through
 * sp on the default file.
 */
package com.beldazo.chatheads.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.StartApp;
import com.beldazo.chatheads.actions.ContactSettings;

import lib.core.views.tutorial;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import support.lib.core.sp;

/** Screens of mainact, the tutorial, the rate prompt, the contact list and ImageCutAct. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * A new folder for each test holds the fixture chat databases; JUnit deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** MessageStore keeps one instance for the process; each test starts with a new app. */
	@Before
	public void newStore() throws Exception {
		// setAccessible lets the test write the field whatever its access; null makes the next use
		// build a store for this test.
		java.lang.reflect.Field store = MessageStore.class.getDeclaredField("instance");
		store.setAccessible(true);
		store.set(null, null);
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * A new wrapper each time over the default preferences, so reads always see the latest applied
	 * writes.
	 */
	static sp prefs() {
		return sp.getInstance(app());
	}

	/** The drawer row with that title. */
	static View row(Activity main, int title) {
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.settingscont);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View r = rows.getChildAt(i);
			// Assumes each row is a ViewGroup whose first child is its title TextView. If no title
			// matches it returns null, and callers then fail with NullPointerException.
			if (((TextView) ((ViewGroup) r).getChildAt(0)).getText().toString().equals(main.getString(title))) return r;
		}
		return null;
	}

	/** Runs the main looper for about a second, drawing the window each frame as the display does (Robolectric draws nothing itself). */
	static void frames(Activity a) throws Exception {
		// 60 frames of 16 ms give about 960 ms of looper time, drawn into an offscreen 480x800
		// bitmap.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			// Drawing lets work that happens at draw time, such as view animations, move forward
			// frame by frame.
			a.getWindow().getDecorView().draw(canvas);
		}
		// One real-time round afterwards gives worker threads a chance to post back.
		StartApp.settle(1);
	}

	/** The showing dialog that shows that text. */
	static AlertDialog dialog(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && StartApp.texts(d.getWindow().getDecorView(), true, new ArrayList<String>()).contains(text)) return (AlertDialog) d;
		return null;
	}

	static void press(AlertDialog d, int button) throws Exception {
		d.getButton(button).performClick();
		// The settle lets work posted by the click handler run before the caller asserts.
		StartApp.settle(1);
	}

	/** Opens the drawer with the menu button and taps a row. */
	static void drawerRow(Activity main, int title) throws Exception {
		// Clicks the menu button rather than opening the DrawerLayout directly, so the app's own
		// handler is exercised.
		main.findViewById(R.id.menu).performClick();
		frames(main);
		row(main, title).performClick();
		frames(main);
	}

	@Test
	public void launchWritesFirstStartDefaults() throws Exception {
		Activity main = StartApp.launch();
		assertTrue(main instanceof mainact);
		// A fresh install runs every default block and ends with settings at 20, the same step the
		// upgrade test reaches.
		assertEquals(20, prefs().getInt("settings"));
		assertTrue(prefs().getBoolean("firststart") && prefs().getBoolean("SP_active") && prefs().getBoolean("SP_HEADSUPACTIVE"));
		assertEquals(7, prefs().getInt("SP_SPEECHBUBBLETIMEOUT"));
		// The colour default must be stored as exactly this long value, not as a real colour.
		assertEquals(Long.MAX_VALUE, prefs().getLong("SP_uicolor"));
		assertEquals(1f, prefs().getFloat("SP_animdurfac"), 0f);
		// Both lists must be stored as non-empty JSON arrays.
		assertFalse(prefs().getStringList("SP_gnowsentences").isEmpty() || prefs().getStringList("SP_wearchoices").isEmpty());
		assertNotNull(main.findViewById(R.id.content_frame).findViewById(R.id.contactcont));
	}

	/** An upgrade applies only the default blocks after the stored step; earlier choices stay. */
	@Test
	public void defaultsUpgradeKeepsEarlierSteps() throws Exception {
		// Sets up an older install: tutorial already shown, first start done, settings at step 4,
		// and two choices that differ from the defaults.
		prefs().put("tutshown", true).put("firststart", true).put("settings", 4).put("SP_active", false).put("SP_SPEECHBUBBLETIMEOUT", 12);
		// With tutshown set, mainact does not finish to show the tutorial.
		assertFalse(Robolectric.buildActivity(mainact.class).setup().get().isFinishing());
		assertEquals(20, prefs().getInt("settings"));
		// Choices made before step 4 survive: SP_active stays false and the timeout stays 12, not
		// the fresh default of 7.
		assertFalse(prefs().getBoolean("SP_active"));
		assertEquals(12, prefs().getInt("SP_SPEECHBUBBLETIMEOUT"));
		// The upgrade writes no value for SP_iconposy.
		assertFalse(prefs().getAll().containsKey("SP_iconposy"));
		// Keys from the later blocks are written with their true defaults.
		assertTrue(prefs().getBoolean("SP_hidesmiliesauto") && prefs().getBoolean("SP_removenotauto"));
	}

	@Test
	public void tutorialOnFirstRunAndFromDrawer() throws Exception {
		// Without tutshown, the first mainact finishes and starts the tutorial.
		mainact first = Robolectric.buildActivity(mainact.class).setup().get();
		assertTrue(first.isFinishing());
		Intent tut = shadowOf(first).getNextStartedActivity();
		// The act extra names the activity the tutorial hands back to.
		assertEquals("activities.mainact", tut.getStringExtra("act"));
		ActivityController<tutorial> pager = Robolectric.buildActivity(tutorial.class, tut).setup().recreate(); // turned: still the tutorial
		StartApp.settle(2);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(StartApp.texts(pager.get().getWindow().getDecorView(), true, new ArrayList<String>()).contains(app().getString(R.string.tutswipe)));
		// The tutorial's ViewPager is found under view id 1.
		ViewPager vp = (ViewPager) pager.get().findViewById(1);
		// Jumping to the last page without smooth scrolling is what makes the tutorial finish, as
		// asserted next.
		vp.setCurrentItem(vp.getAdapter().getCount() - 1, false);
		StartApp.settle(2);
		assertTrue(pager.get().isFinishing());
		pager.pause().stop().destroy();
		// Because of the act extra, the hand-back intent targets mainact.
		Intent back = shadowOf(pager.get()).getNextStartedActivity();
		assertEquals(mainact.class.getName(), back.getComponent().getClassName());

		mainact main = Robolectric.buildActivity(mainact.class, back).setup().get();
		assertFalse(main.isFinishing());
		// From the drawer, the instructions row opens the tutorial again.
		row(main, R.string.menu_shortinstruction).performClick();
		Intent again = shadowOf(main).getNextStartedActivity();
		assertEquals(tutorial.class.getName(), again.getComponent().getClassName());
		// Started from the drawer, the intent has no act extra, unlike the first-run start.
		assertNull(again.getStringExtra("act"));
	}

	@Test
	public void drawerRows() throws Exception {
		mainact main = (mainact) StartApp.launch();
		View content = main.findViewById(R.id.content_frame);
		// Tapping the active row turns SP_active off from its true default.
		drawerRow(main, R.string.active);
		assertFalse(prefs().getBoolean("SP_active"));
		drawerRow(main, R.string.settings);
		assertNotNull(content.findViewById(R.id.settings));
		drawerRow(main, R.string.about);
		assertNotNull(content.findViewById(R.id.about_vername));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no mail app: support does nothing
		// With checking on, starting an intent that nothing handles would throw, so the test
		// passes only if the click lets nothing escape.
		content.findViewById(R.id.about_support).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		drawerRow(main, R.string.contacts);
		assertNotNull(content.findViewById(R.id.contactcont));
		// Switching pages replaces the content, so the about view is gone.
		assertNull(content.findViewById(R.id.about_vername));
		drawerRow(main, R.string.premfeat);
		// The premium row opens a dialog listing the premium features; its positive button starts
		// the store page.
		press(dialog(main.getString(R.string.premfeatlist)), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.example.chatheadspremium", shadowOf(main).getNextStartedActivity().getDataString());

		mainact again = Robolectric.buildActivity(mainact.class).setup().recreate().get(); // as after a rotation
		again.findViewById(R.id.menu).performClick();
		frames(again);
		// The recreated activity's menu button must still open the drawer on the left.
		assertTrue(((DrawerLayout) again.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
	}

	/** Moves the stored first-start time of the rate prompt back, as if that much time had passed since. */
	static void passHours(long hours) {
		// An hour is 3600000 ms; example: passHours(72) moves installtime back by 259200000 ms.
		prefs().put("installtime", prefs().getLong("installtime") - hours * 3600000L);
	}

	/** The rate prompt that mainact starts once three days have passed since the first start. */
	@Test
	public void ratePromptAfterThreeDays() throws Exception {
		// The launch stores installtime at first start.
		StartApp.launch();
		passHours(71);
		// At 71 hours no prompt starts; one more hour reaches 72, the three-day mark.
		assertNull(shadowOf(Robolectric.buildActivity(mainact.class).setup().get()).getNextStartedActivity());
		passHours(1);
		mainact main = Robolectric.buildActivity(mainact.class).setup().get();
		Intent prompt = shadowOf(main).getNextStartedActivity();
		assertEquals(CheckRateDialog.class.getName(), prompt.getComponent().getClassName());
		CheckRateDialog rate = Robolectric.buildActivity(CheckRateDialog.class, prompt).setup().get();
		press(dialog(rate.getString(R.string.wantrate)), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.beldazo.chatheads", shadowOf(rate).getNextStartedActivity().getDataString());
		assertTrue(rate.isFinishing());
		// Agreeing to rate stops all later prompts.
		assertFalse(CheckRateDialog.shouldShowRate(app()));
	}

	/** "Tomorrow" asks again a day later, not at once; "never" (cancel) stops asking. */
	@Test
	public void rateTomorrowAsksNextDayAndNeverStops() throws Exception {
		// Starts at hour zero, with nothing due.
		assertFalse(CheckRateDialog.shouldShowRate(app()));
		passHours(72);
		assertTrue(CheckRateDialog.shouldShowRate(app()));
		// The prompt intent is taken from the application's started activities, straight after the
		// check that returned true.
		CheckRateDialog rate = Robolectric.buildActivity(CheckRateDialog.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// The neutral button is "tomorrow".
		press(dialog(rate.getString(R.string.wantrate)), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(rate.isFinishing());
		// Straight after "tomorrow" the check is false; it stays false at 23 hours and turns true
		// at 24.
		assertFalse(CheckRateDialog.shouldShowRate(app()));
		passHours(23);
		assertFalse(CheckRateDialog.shouldShowRate(app()));
		passHours(1);
		assertTrue(CheckRateDialog.shouldShowRate(app()));
		rate = Robolectric.buildActivity(CheckRateDialog.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// The negative button is "never".
		press(dialog(rate.getString(R.string.wantrate)), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(rate.isFinishing());
		assertFalse(CheckRateDialog.shouldShowRate(app()));
	}

	/**
	 * Chat ids of two fixture contacts; Anna's digits match one of the SMS senders below.
	 */
	static final String ANNA = "491701111111@s.whatsapp.net", CARL = "491702222222@s.whatsapp.net";

	/**
	 * WhatsApp installed, its data folder (SP_wadir) holding Anna's chat and Carl as a WhatsApp user without chat;
	 * SMS from Anna's number, from Dora (in the address book) and from an unknown number.
	 */
	void contacts() throws Exception {
		// newFolder creates wa/databases; its parent, wa, is the folder SP_wadir points to.
		File dir = tmp.newFolder("wa", "databases").getParentFile();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "databases/msgstore.db"), null);
		db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY, key_remote_jid TEXT, key_from_me INTEGER, key_id TEXT, status INTEGER, data TEXT, timestamp INTEGER,"
				+ " media_wa_type INTEGER, media_size INTEGER, media_name TEXT, remote_resource TEXT, raw_data BLOB, latitude REAL, longitude REAL)");
		db.execSQL("CREATE TABLE chat_list (key_remote_jid TEXT, message_table_id INTEGER, subject TEXT, last_read_message_table_id INTEGER, unseen_message_count INTEGER)");
		// Anna gets one incoming message (key_from_me 0) with timestamp 1000.
		db.execSQL("INSERT INTO messages (key_remote_jid, key_from_me, key_id, status, data, timestamp, media_wa_type) VALUES (?, 0, 'k1', 0, 'hi', 1000, 0)", new Object[] {ANNA});
		// Her chat_list row points at that message as already read, with no unseen messages.
		db.execSQL("INSERT INTO chat_list VALUES (?, 1, NULL, 1, 0)", new Object[] {ANNA});
		db.close();
		db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "databases/wa.db"), null);
		db.execSQL("CREATE TABLE wa_contacts (jid TEXT, display_name TEXT, is_whatsapp_user INTEGER)");
		// Carl has no chat row, so he reaches the app only through wa_contacts.
		db.execSQL("INSERT INTO wa_contacts VALUES (?, 'Anna', 1), (?, 'Carl', 1)", new Object[] {ANNA, CARL});
		db.close();
		prefs().put("SP_wadir", dir.getPath());
		// Registering the package makes the messenger count as installed.
		PackageInfo wa = new PackageInfo();
		wa.packageName = "com.whatsapp";
		shadowOf(app().getPackageManager()).installPackage(wa);

		ContentResolver cr = app().getContentResolver();
		// Registered before launch, so StartApp.launch keeps these providers and their rows.
		Robolectric.setupContentProvider(standin.SmsProvider.class, "sms");
		Robolectric.setupContentProvider(standin.ContactsProvider.class, "com.android.contacts");
		// The new raw contact's id, taken from the insert URI, links the name and phone rows
		// below.
		long dora = ContentUris.parseId(cr.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		cr.insert(ContactsContract.Data.CONTENT_URI, row(dora, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Dora"));
		cr.insert(ContactsContract.Data.CONTENT_URI, row(dora, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "+49 170 3333333"));
		// One sender has Anna's digits, one is Dora's formatted number and one is unknown; type 1
		// marks each as received.
		for (String from : new String[] {"+491701111111", "+49 170 3333333", "+491704444444"}) {
			ContentValues sms = new ContentValues();
			sms.put("address", from);
			sms.put("body", "hello");
			sms.put("date", 2000L);
			sms.put("type", 1);
			cr.insert(Uri.parse("content://sms"), sms);
		}
	}

	/**
	 * One Data row: data1 holds the name or the phone number, depending on mimetype.
	 */
	static ContentValues row(long rawContact, String mimetype, String data1) {
		ContentValues v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, rawContact);
		v.put(ContactsContract.Data.MIMETYPE, mimetype);
		v.put(ContactsContract.Data.DATA1, data1);
		return v;
	}

	/** Launches the app and waits until the contact list (loaded on a worker thread) shows its rows. */
	static Activity launchWithContacts() throws Exception {
		Activity main = StartApp.launch();
		// Polls up to 100 settle rounds, about 20 seconds, until the list has children.
		for (int i = 0; i < 100 && ((ViewGroup) main.findViewById(R.id.contactcont)).getChildCount() == 0; i++) StartApp.settle(1);
		return main;
	}

	static List<String> shownContacts(Activity main) {
		return StartApp.texts(main.findViewById(R.id.contactcont), true, new ArrayList<String>());
	}

	@Test
	public void contactListChecksLoadsAndSearches() throws Exception {
		contacts();
		Activity main = launchWithContacts();
		// The test seeds none of these flags, so their values come from the launch's own checks.
		assertTrue(prefs().getBoolean("root") && prefs().getBoolean("SP_wa") && prefs().getBoolean("rootnewchecked2"));
		assertFalse(prefs().getBoolean("SP_oldroot"));
		// Both permission dialogs are open at once; only the accessibility one is answered.
		assertNotNull(dialog(main.getString(R.string.NotificationsNotEnabled)));
		press(dialog(main.getString(R.string.AccessibilityNotEnabled)), AlertDialog.BUTTON_POSITIVE);
		// The positive button opens the system accessibility settings.
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		// a second main screen's dialogs close with it, also when another screen closed before
		List<Dialog> before = new ArrayList<Dialog>(ShadowDialog.getShownDialogs());
		ActivityController<mainact> second = Robolectric.buildActivity(mainact.class).setup();
		StartApp.settle(5);
		List<Dialog> own = new ArrayList<Dialog>(ShadowDialog.getShownDialogs());
		own.removeAll(before);
		assertFalse(own.isEmpty());
		// A third mainact, created and destroyed first, shows that one screen closing does not
		// stop another from closing its dialogs later.
		Robolectric.buildActivity(mainact.class).setup().destroy();
		second.destroy();
		for (Dialog d : own) assertFalse(d.isShowing());

		List<String> shown = shownContacts(main);
		// Each expected text is passed as the assertion message, so a failure names the missing
		// one.
		for (String c : new String[] {"Anna", "+491701111111", "Dora", "+49 170 3333333", "+491704444444", "Carl"}) assertTrue(c, shown.contains(c));
		((TextView) main.findViewById(R.id.search)).setText("AN");
		// Upper-case AN must match Anna, so matching ignores case; the number shown in her row
		// stays with it.
		StartApp.settle(3);
		assertEquals(Arrays.asList("Anna", "+491701111111"), shownContacts(main));
		// every list position holds a view of its own: a list cannot hold one view at two positions
		ViewGroup list = (ViewGroup) main.findViewById(R.id.contactcont);
		// Four rows (Anna, Dora, the unknown number, Carl) remain as children; the search hides
		// rows rather than removing them.
		assertEquals(4, list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++) assertEquals(i, list.indexOfChild(list.getChildAt(i)));
		((TextView) main.findViewById(R.id.search)).setText("");
		StartApp.settle(3);
		// Clearing the search brings back the original texts in their original order.
		assertEquals(shown, shownContacts(main));
	}

	/** Taps the row of that contact: its contact menu opens. */
	static void openContact(Activity main, String name) throws Exception {
		ViewGroup list = (ViewGroup) main.findViewById(R.id.contactcont);
		for (int i = 0; i < list.getChildCount(); i++)
			if (StartApp.texts(list.getChildAt(i), true, new ArrayList<String>()).contains(name)) ((ViewGroup) list.getChildAt(i)).getChildAt(0).performClick();
		StartApp.settle(1);
	}

	static <T extends View> List<T> views(View v, Class<T> type, List<T> out) {
		// Depth first, and includes v itself when it matches.
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	static <T extends View> List<T> inDialog(Class<T> type) {
		// Always the dialog shown last, which these helpers treat as the one on top.
		return views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, new ArrayList<T>());
	}

	/** The tappable pictures of the dialog on top. */
	static List<ImageView> tiles() {
		List<ImageView> tiles = new ArrayList<ImageView>();
		// Only images with click listeners count, which leaves out decorative pictures.
		for (ImageView v : inDialog(ImageView.class)) if (v.hasOnClickListeners()) tiles.add(v);
		return tiles;
	}

	/** Taps an entry of the menu dialog on top. */
	static void pick(int entry) throws Exception {
		// A null view is passed, so the app's handler must rely on the position alone.
		inDialog(ListView.class).get(0).performItemClick(null, entry, entry);
		StartApp.settle(1);
	}

	/** Sets the colour on the colour dialog on top and taps OK. */
	static void pickColour(int argb) throws Exception {
		List<SeekBar> bars = inDialog(SeekBar.class);
		// The first four bars are alpha, red, green and blue. Example: 0xffc80000 with shifts 24,
		// 16, 8 and 0 gives 255, 200, 0 and 0.
		for (int i = 0; i < 4; i++) bars.get(i).setProgress((argb >> (24 - 8 * i)) & 255);
		press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void contactDisableColoursReset() throws Exception {
		contacts();
		Activity main = launchWithContacts();
		openContact(main, "Carl");
		// The first contact-menu entry switches the contact off (inline true); once off, the same
		// entry reads as enable.
		assertTrue(StartApp.dialogTexts().contains(main.getResources().getStringArray(R.array.contactmenu)[0]));
		pick(0);
		assertTrue(ContactSettings.load(app(), CARL).inline);
		openContact(main, "Carl");
		assertTrue(StartApp.dialogTexts().contains(main.getString(R.string.enable)));
		pick(0);
		assertFalse(ContactSettings.load(app(), CARL).inline);

		openContact(main, "Carl");
		// Entry 2 sets the outgoing bubble colour and entry 3 the incoming one.
		pick(2);
		pickColour(0xffc80000);
		openContact(main, "Carl");
		pick(3);
		pickColour(0x8000ff00);
		ContactSettings carl = ContactSettings.load(app(), CARL);
		assertTrue(carl.hasBubbleColorOut && carl.hasBubbleColorIn);
		// The stored ints equal the picked ARGB values exactly, alpha included.
		assertEquals(0xffc80000, carl.bubbleColorOut);
		assertEquals(0x8000ff00, carl.bubbleColorIn);

		openContact(main, "Carl");
		// Entry 9 opens a reset menu whose entry 3 clears both bubble colours.
		pick(9);
		pick(3);
		carl = ContactSettings.load(app(), CARL);
		assertFalse(carl.hasBubbleColorOut || carl.hasBubbleColorIn);
	}

	/** The picture the contact list shows for that contact. */
	static Bitmap avatar(Activity main, String name) {
		ViewGroup list = (ViewGroup) main.findViewById(R.id.contactcont);
		for (int i = 0; i < list.getChildCount(); i++)
			if (StartApp.texts(list.getChildAt(i), true, new ArrayList<String>()).contains(name))
				return ((BitmapDrawable) ((ImageView) ((ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getChildAt(0)).getDrawable()).getBitmap();
		return null;
	}

	@Test
	public void customImageMaskGalleryCrop() throws Exception {
		contacts();
		// a 400x300 photo in the gallery (Robolectric's media store)
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
		// The media store assigns the DATA path, and the test writes the real PNG file there.
		Uri picked = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		Cursor row = app().getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		row.moveToFirst();
		File photo = new File(row.getString(0));
		row.close();
		photo.getParentFile().mkdirs();
		BufferedImage red = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 400; x++) for (int y = 0; y < 300; y++) red.setRGB(x, y, 0xff0000);
		// A plain red 400x300 PNG, so the cropped picture differs from the avatar shown before.
		ImageIO.write(red, "png", photo);

		Activity main = launchWithContacts();
		Bitmap before = avatar(main, "Carl");
		openContact(main, "Carl");
		pick(1);
		assertEquals(8, tiles().size()); // seven masks and the gallery
		// The first mask opens the choice of picture source.
		tiles().get(0).performClick();
		StartApp.settle(1);
		assertEquals(1, tiles().size()); // no WhatsApp or address-book photo: only the gallery
		tiles().get(0).performClick();
		// The gallery tile starts ACTION_PICK for a result.
		ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// Handing back the picked Uri makes mainact start ImageCutAct for Carl.
		shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

		Intent cutIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(CARL, cutIntent.getStringExtra("jid"));
		ImageCutAct cut = Robolectric.buildActivity(ImageCutAct.class, cutIntent).setup().get();
		// The full 400-pixel-wide photo is loaded into the static sourceBitmap.
		assertEquals(400, ImageCutAct.sourceBitmap.getWidth());
		ArrayList<View> complete = new ArrayList<View>();
		cut.getWindow().getDecorView().findViewsWithText(complete, cut.getString(R.string.complete), View.FIND_VIEWS_WITH_TEXT);
		// The complete button saves the crop and finishes with RESULT_OK.
		complete.get(0).performClick();
		assertTrue(cut.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
		ContactSettings carl = ContactSettings.load(app(), CARL);
		assertTrue(carl.hasBitmap);
		// The saved file is decoded here so the list's avatar can be compared with it later.
		Bitmap saved = BitmapFactory.decodeFile(carl.getBitmapFile().getPath());

		// Delivering the cut result back to mainact refreshes Carl's row.
		shadowOf(main).receiveResult(cutIntent, Activity.RESULT_OK, new Intent());
		StartApp.settle(1);
		Bitmap shown = avatar(main, "Carl");
		assertFalse(shown.sameAs(before));
		// The list must show exactly the saved bitmap, not the earlier picture.
		assertTrue(shown.sameAs(saved));
	}
}
