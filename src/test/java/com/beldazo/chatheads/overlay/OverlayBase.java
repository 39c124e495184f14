/*
 * Builds a fresh app state for each overlay test and gives the tests a few helpers to drive it.
 * The state is WhatsApp's two databases in a temporary folder, an SMS content provider, a binder
 * that answers for the phone's SMS service, the preferences that switch the heads on, and a
 * created ChatHeadService that reads them. Tests write messages straight into the store with
 * message() or sms(), wake the service with deliver(), poll with until(), and drive views with
 * synthetic touch sequences. setUp resets the static singletons and tearDown resets the paid flag,
 * so one test's state cannot reach the next. The service is created last so it sees the finished
 * store and preferences.
 */
package com.beldazo.chatheads.overlay;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.SystemClock;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.android.internal.telephony.ISms;
import com.beldazo.WWA.Access;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.QuickReplyOverlay;
import com.beldazo.chatheads.StartApp;
import com.beldazo.chatheads.services.ChatHeadService;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import support.lib.core.sp;

/**
 * The running ChatHeadService over a WhatsApp store folder (SP_wadir) and the SMS stand-in, with
 * the user's gestures. Shared by the overlay tests.
 */
abstract class OverlayBase {
    /**
     * Two chats used throughout. The digits before the @ become the SMS destination with a leading
     * '+', e.g. BEN gives +4915122222222.
     */
    static final String ANNA = "4915111111111@s.whatsapp.net", BEN = "4915122222222@s.whatsapp.net";
    /**
     * A new folder per test, so every test's store starts with empty tables.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    File wa;
    /**
     * Created in setUp and destroyed in tearDown. heads() reaches the running manager through
     * ChatHeadService's static accessor rather than through this field.
     */
    ServiceController<ChatHeadService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh process: the singletons of an earlier test would read its store copies or keep its reply window.
        ReflectionHelpers.setStaticField(MessageStore.class, "instance", null);
        ReflectionHelpers.setStaticField(QuickReplyOverlay.class, "instance", null);
        // Made before SP_wadir points at it and before the service exists, so the app's first copy
        // of the store finds the tables.
        wa = tmp.newFolder("wa");
        new File(wa, "databases").mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(wa, "databases/msgstore.db"), null);
        // Only these columns exist; message() fills a subset and leaves the rest null.
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT, key_from_me INTEGER, key_id TEXT, status INTEGER, data TEXT, timestamp INTEGER, media_wa_type INTEGER, media_size INTEGER, media_name TEXT, remote_resource TEXT, raw_data BLOB, latitude REAL, longitude REAL)");
        // key_remote_jid is UNIQUE so that message() can use INSERT OR IGNORE to keep a single
        // chat row per jid.
        db.execSQL("CREATE TABLE chat_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT UNIQUE, message_table_id INTEGER, subject TEXT, last_read_message_table_id INTEGER, unseen_message_count INTEGER)");
        db.close();
        db = SQLiteDatabase.openOrCreateDatabase(new File(wa, "databases/wa.db"), null);
        db.execSQL("CREATE TABLE wa_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, jid TEXT, display_name TEXT, is_whatsapp_user INTEGER)");
        // Both chats get display names, which the bubble shows as its first line, e.g. "Anna\nanna
        // one".
        db.execSQL("INSERT INTO wa_contacts (jid, display_name, is_whatsapp_user) VALUES (?, 'Anna', 1), (?, 'Ben', 1)", new Object[]{ANNA, BEN});
        db.close();
        // Registered under the authority "sms", so the Telephony.Sms.CONTENT_URI inserts in sms()
        // reach this provider. The binder registered next answers asBinder with a new Binder,
        // every int-returning call with 1, every boolean one with false, and everything else with
        // null.
        Robolectric.setupContentProvider(standin.SmsProvider.class, "sms");
        // The phone's SMS service, which Robolectric lacks; SmsManager asks it for the SIM to send with.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class[]{ISms.class},
                (o, m, a) -> m.getName().equals("asBinder") ? new Binder() : m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? false : null));
        // The service reads these when it is created, so they are written before buildService.
        // SP_everyonemodesize 51 is the pixel size that OverlayTest.menu() expects unchanged at
        // density 2.
        sp.getInstance(app).put("SP_active", true).put("SP_wa", true).put("root", true).put("SP_oldroot", true)
                .put("SP_wadir", wa.getPath()).put("SP_everyonemodesize", 51).put("SP_msgcounter", true).put("SP_showCHMenu", true)
                .put("SP_animdurfac", 1f).put("SP_showallcon", true).put("SP_popupchats", true).put("SP_NONtransparency", 1f)
                .put("SP_defaultbubblecolorin", Long.MAX_VALUE).put("SP_defaultbubblecolorout", Long.MAX_VALUE);
        // create() only runs onCreate; commands reach the service later through onStartCommand in
        // deliver().
        service = Robolectric.buildService(ChatHeadService.class).create();
    }

    @After
    public void tearDown() {
        // The paid state is static and tests may switch it on, so it is switched off here for the
        // next test.
        Access.setPaidForTest(false);
        service.destroy();
        Shadows.shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams(); // the phone's SmsManager outlives the test
    }

    /** A WhatsApp message written into WhatsApp's store; returns its time. */
    long message(String jid, String text, long ts, boolean fromMe) {
        // Opened read-write on WhatsApp's own file, not the app's copy, so the app sees the row
        // only after it takes a new copy.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(wa, "databases/msgstore.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues v = new ContentValues();
        // fromMe true writes 1, marking a sent row; false gives a received one.
        v.put("key_remote_jid", jid); v.put("key_from_me", fromMe ? 1 : 0); v.put("status", 0); v.put("data", text); v.put("timestamp", ts); v.put("media_wa_type", 0);
        // insert returns the new row's _id, which becomes the chat's pointer to its latest
        // message.
        long id = db.insert("messages", null, v);
        // Creates the chat only once, with read mark 0, so every message in a new chat counts as
        // unread; for an existing chat the IGNORE keeps its read mark.
        db.execSQL("INSERT OR IGNORE INTO chat_list (key_remote_jid, last_read_message_table_id) VALUES (?, 0)", new Object[]{jid});
        // Points the chat at the newest row whatever its timestamp; e.g. two calls give ids 1 and
        // 2 and leave message_table_id at 2.
        db.execSQL("UPDATE chat_list SET message_table_id = ? WHERE key_remote_jid = ?", new Object[]{id, jid});
        db.close();
        // Returning ts lets deliver() pass the same value as the command's "id".
        return ts;
    }

    /** A received, unread SMS in the system's SMS store. */
    void sms(String number, String body, long ts) {
        ContentValues v = new ContentValues();
        v.put(Telephony.Sms.ADDRESS, number); v.put(Telephony.Sms.BODY, body); v.put(Telephony.Sms.DATE, ts);
        // READ 0 with the inbox type makes the row a received, unread SMS.
        v.put(Telephony.Sms.READ, 0); v.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
        app.getContentResolver().insert(Telephony.Sms.CONTENT_URI, v);
    }

    /**
     * WhatsApp got a message: the service is told its time (command 2), as the Xposed hook does.
     * The app takes a new copy of WhatsApp's store at most once a second, so the message waits
     * until the app's last copy is older than that.
     */
    void deliver(String jid, String text) throws InterruptedException {
        // Rereads copyTime each round because the app may take a fresh copy during the sleep. E.g.
        // copyTime 10 000 and now 10 500 sleeps 600 ms, and the loop ends once copyTime + 1100 is
        // no longer ahead of now; the 100 ms beyond one second is margin.
        for (long c; (c = ReflectionHelpers.getField(MessageStore.getInstance(app), "copyTime")) + 1100 > System.currentTimeMillis(); )
            Thread.sleep(Math.max(0, c + 1100 - System.currentTimeMillis()));
        // The message is stamped with wall-clock time after the wait, so it is newer than the
        // app's last copy.
        long ts = message(jid, text, System.currentTimeMillis(), false);
        // Command 2 with the message time as "id", sent with startId 1 every time.
        service.get().onStartCommand(ChatHeadService.createIntent(app, 2).putExtra("id", ts), 0, 1);
    }

    /** Waits up to 20 s for the condition; a failing check (e.g. a store being written back) counts as not yet. */
    static void until(Callable<Boolean> c) throws Exception {
        // At most 100 rounds of StartApp.settle(1), ending early as soon as the check holds.
        for (int i = 0; i < 100 && !holds(c); i++) StartApp.settle(1);
        // This last check is not guarded, so an exception here fails the test with that exception
        // instead of a false assertion.
        assertTrue(c.call());
    }

    /**
     * Swallows any exception, so a check that throws while a store is being rewritten simply
     * counts as not yet.
     */
    private static boolean holds(Callable<Boolean> c) {
        try {
            return c.call();
        } catch (Exception e) {
            return false;
        }
    }

    static ChatHeadView heads() {
        return ChatHeadService.getManager();
    }

    static List<View> windows(Context ctx) {
        // The views currently added to the context's window manager, as Robolectric records them.
        return ((ShadowWindowManagerImpl) Shadow.extract(ctx.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    static void touch(View v, long down, long at, int action, float x, float y) {
        // downTime stays at the gesture's start for every event while eventTime advances, with
        // metaState 0. Dispatch is synchronous, so the event can be recycled right after it.
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A slow drag from one screen point to another (no fling). */
    static void drag(View v, float x1, float y1, float x2, float y2) throws Exception {
        // uptimeMillis is the clock that MotionEvent times use.
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, MotionEvent.ACTION_DOWN, x1, y1);
        Thread.sleep(150);
        // The move at 500 ms, then 1500 ms more before lifting at the same point, leave almost no
        // release velocity, so the heads dock where they are dropped instead of flinging.
        touch(v, t, t + 500, MotionEvent.ACTION_MOVE, x2, y2);
        touch(v, t, t + 2000, MotionEvent.ACTION_UP, x2, y2);
    }

    /** A quick flick up. */
    static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        // 100 px per 20 ms upward, about 5000 px/s, is fast enough to count as a fling.
        touch(v, t, t, MotionEvent.ACTION_DOWN, 20, 300);
        touch(v, t, t + 20, MotionEvent.ACTION_MOVE, 20, 200);
        touch(v, t, t + 40, MotionEvent.ACTION_UP, 20, 100);
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at (5, 5), well under the long-press timeout.
        touch(v, t, t, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, t, t + 50, MotionEvent.ACTION_UP, 5, 5);
    }

    /** Press and hold past the long-press time, then lift (once the window is up). */
    static void longPress(View v) throws InterruptedException {
        StartApp.settle(1);
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, MotionEvent.ACTION_DOWN, 5, 5);
        // Idling the main looper past the long-press timeout runs the long-press check that the
        // down event posted.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        // Lifts at the current uptime, which has moved on with the looper.
        touch(v, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5);
        StartApp.settle(1);
    }

    Intent nextService(Class<?> type) {
        // Each getNextStartedService call removes the intent, so non-matching starts skipped here
        // are gone for any later call.
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(type.getName())) return i;
        // null once the queue is empty without a match.
        return null;
    }

    /** Chooses an item of the popup menu shown last. */
    static void pick(int item) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener directly instead of clicking a shown menu. findItem returns null when
        // the id is not in this menu, and the listener then gets that null.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** The first view under v whose tag is of the type. */
    static View find(View v, Class<?> tag) {
        // Pre-order search: v itself wins before any child, and children are tried in index order.
        if (tag.isInstance(v.getTag())) return v;
        // The instanceof test in the loop condition ends the loop at once for a plain view.
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View f = find(((ViewGroup) v).getChildAt(k), tag);
            if (f != null) return f;
        }
        return null;
    }

    /** Number of rows of WhatsApp's own store matching the where clause. */
    long count(String where, String... args) {
        // Reads WhatsApp's own file, where the app's write-backs land, so tests see what the app
        // wrote.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(wa, "databases/msgstore.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // where may be null to count every row; args fill its ? placeholders in order.
        long n = DatabaseUtils.queryNumEntries(db, "messages", where, args);
        db.close();
        return n;
    }
}
