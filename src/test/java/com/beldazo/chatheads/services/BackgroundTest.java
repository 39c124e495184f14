/*
 * Drives ChatHeadService and its helper services and receivers the way the system would. Inputs
 * are boot and SMS broadcasts, notification-listener and accessibility callbacks, the pending
 * intents behind notification, Wear and NotificationReplyManager.PACKAGE buttons, and
 * voice-command broadcasts. startHeads() builds WhatsApp's store, writes the preferences and
 * creates the service. Queued service starts are not run automatically: deliver() hands queued
 * ChatHeadService intents to the running controller, and until() alternates StartApp.settle with
 * deliver until a condition holds. Results are read from the window manager, notification manager,
 * vibrator, SMS manager and WhatsApp's store, where the app's outgoing messages appear as status-4
 * rows.
 */
package com.beldazo.chatheads.services;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.beldazo.WWA.Access;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.NotificationReplyManager;
import com.beldazo.chatheads.QuickReplyOverlay;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.RootChecker;
import com.beldazo.chatheads.StartApp;
import com.beldazo.chatheads.activities.GoogleNowAct;
import com.beldazo.chatheads.activities.chatact;
import com.beldazo.chatheads.activities.mainact;
import com.beldazo.chatheads.contacts.SmsContacts;
import com.beldazo.chatheads.overlay.ChatHeadView;
import com.beldazo.chatheads.overlay.ChatHead;
import com.beldazo.chatheads.overlay.HeadsUpView;
import com.beldazo.chatheads.receivers.GoogleNowMatcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import support.lib.core.sp;

/**
 * Background work: the chat-head service as the system starts it, fed by what the system
 * delivers (WhatsApp's notification, window changes, broadcasts, Wear and Floating Notifications
 * buttons), over a WhatsApp store folder made here (SP_wadir) and the SMS provider stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * BOB_NUMBER is BOB's jid digits with a '+', so an SMS from that number lands on BOB's head,
     * named with his WhatsApp display name.
     */
    static final String ANNA = "4915112345678@s.whatsapp.net", BOB_NUMBER = "+4915112345679", BOB = "4915112345679@s.whatsapp.net";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    /**
     * null until startHeads() or a test builds it. tearDown destroys it only when it is set, and
     * deliver() drops ChatHeadService starts while it is null.
     */
    ServiceController<ChatHeadService> heads;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered at the start of every test, before anything inserts into or reads
        // Telephony.Sms.CONTENT_URI.
        Robolectric.setupContentProvider(standin.SmsProvider.class, "sms");
        // app-wide state other tests of this JVM may have left: the app's screen, WhatsApp's last
        // notification, the voice contacts
        mainact.visible = false;
        NotifierServiceApi18.resetDuplicateCheck();
        GoogleNowMatcher.clearCache();
    }

    @After
    public void tearDown() {
        // The paid state is static and tests may switch it on, so it is switched off here for the
        // next test.
        Access.setPaidForTest(false);
        if (heads != null) heads.destroy();
    }

    sp prefs() {
        return sp.getInstance(app);
    }

    /** WhatsApp's data folder as MessageStore's class comment describes it: Anna's chat, Anna and Bob in its address book. */
    File waStore() throws Exception {
        // TemporaryFolder throws when the same folder is made twice, so this runs at most once per
        // test (startHeads calls it).
        File dir = tmp.newFolder("whatsapp");
        new File(dir, "databases").mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "databases/msgstore.db"), null);
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT, key_from_me INTEGER, key_id TEXT, status INTEGER,"
                + " data TEXT, timestamp INTEGER, media_wa_type INTEGER, media_size INTEGER, media_name TEXT, remote_resource TEXT, raw_data BLOB, latitude REAL, longitude REAL)");
        // No UNIQUE here, and only ANNA gets a chat row; BOB is known only through wa_contacts.
        db.execSQL("CREATE TABLE chat_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT, message_table_id INTEGER, subject TEXT,"
                + " last_read_message_table_id INTEGER, unseen_message_count INTEGER)");
        // ANNA's chat starts with no messages and read mark 0, so every message received later
        // counts as unread.
        db.execSQL("INSERT INTO chat_list (key_remote_jid, message_table_id, last_read_message_table_id, unseen_message_count) VALUES (?, 0, 0, 0)", new Object[] {ANNA});
        db.close();
        db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "databases/wa.db"), null);
        db.execSQL("CREATE TABLE wa_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, jid TEXT, display_name TEXT, is_whatsapp_user INTEGER)");
        db.execSQL("INSERT INTO wa_contacts (jid, display_name, is_whatsapp_user) VALUES (?, 'Anna Berg', 1), (?, 'Bob Stone', 1)", new Object[] {ANNA, BOB});
        db.close();
        // Set only after both files exist, so a service created later copies a complete store.
        prefs().put("SP_wadir", dir.getPath());
        return dir;
    }

    /** WhatsApp stores a received message. The app takes a new copy of the store only a second after its last one. */
    static long receiveWhatsApp(File wa, String jid, String text) throws Exception {
        long now = System.currentTimeMillis();
        // key_id "k" plus the time is different on every call, since calls are at least 1.1 s
        // apart.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(wa, "databases/msgstore.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO messages (key_remote_jid, key_from_me, key_id, status, data, timestamp, media_wa_type) VALUES (?, 0, ?, 0, ?, ?, 0)",
                new Object[] {jid, "k" + now, text, now});
        db.close();
        // The sleep comes after the write, so the app's next copy, allowed one second after its
        // last, already holds this row when the test goes on.
        Thread.sleep(1100);
        // The returned time is what the "schxposed" broadcast passes as the message id.
        return now;
    }

    /** ... and its notification has the service look for new messages (command 0). */
    void whatsAppArrives(File wa, String jid, String text) throws Exception {
        receiveWhatsApp(wa, jid, text);
        // The start is only queued; deliver(), which until() calls, hands it to the service.
        app.startService(ChatHeadService.createIntent(app, 0));
    }

    /** The WhatsApp messages the app queued in a chat for WhatsApp to send (outgoing, status 4). */
    static String queued(File wa, String jid) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(wa, "databases/msgstore.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        String texts = "";
        try {
            // key_from_me 1 with status 4 selects the app's queued outgoing rows; e.g. two queued
            // texts read "[a][b]".
            Cursor c = db.rawQuery("SELECT data FROM messages WHERE key_from_me = 1 AND status = 4 AND key_remote_jid = ?", new String[] {jid});
            while (c.moveToNext()) texts += "[" + c.getString(0) + "]";
            c.close();
        } catch (android.database.sqlite.SQLiteException beingWrittenBack) {
            // the app is writing the store back at this moment
        }
        db.close();
        return texts;
    }

    /** WhatsApp's notification as the system lays it out (its contentView is the platform template). */
    StatusBarNotification waNotification(String title, String text) {
        Notification.Builder b = new Notification.Builder(app, "wa").setSmallIcon(R.drawable.ic_launcher_not).setContentTitle(title).setContentText(text);
        Notification n = b.build();
        // contentView is filled from the builder's own template, so the notification carries the
        // platform layout as a posted one would.
        n.contentView = b.createContentView();
        // Posted as package com.whatsapp with id 1 and the current post time.
        return new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 0, 0, 0, n, Process.myUserHandle(), System.currentTimeMillis());
    }

    /** An SMS as the radio hands it over: a 3GPP SMS-DELIVER PDU (international sender, GSM 7-bit text). */
    static Intent smsReceived(String from, String text) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // The '+' is dropped and an odd digit count gets an "F" filler so the digits pair up; e.g.
        // "+4915112345679" (length 14) gives 13 digits plus "F".
        String digits = from.substring(1) + (from.length() % 2 == 0 ? "F" : "");
        // The third byte is the number of digits without the '+': 13 for these numbers.
        for (int b : new int[] {0, 4, from.length() - 1, 0x91}) o.write(b);
        // Each digit pair is written nibble-swapped: "49" becomes the byte 0x94, and the final
        // "9F" becomes 0xF9.
        for (int i = 0; i < digits.length(); i += 2) o.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        // The last byte of this group is the text length in characters; the bytes before it are
        // written exactly as given.
        for (int b : new int[] {0, 0, 0x52, 0x21, 0x51, 0x01, 0, 0, 0, text.length()}) o.write(b);
        int acc = 0, bits = 0;
        // Packs each character's seven bits after the bits before it and writes a byte whenever
        // eight are ready. E.g. "Lunch?" is 42 bits: five full bytes, then a last byte with the
        // remaining two bits. This relies on every character fitting in seven bits.
        for (char c : text.toCharArray()) {
            acc |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>= 8) o.write(acc & 0xff);
        }
        // Flushes the leftover bits, so n characters always give ceil(7n/8) bytes.
        if (bits > 0) o.write(acc);
        // One PDU in "pdus" with format "3gpp", the extras that SMS_RECEIVED receivers read.
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[] {o.toByteArray()}).putExtra("format", "3gpp");
    }

    /** What the default SMS app does with a received SMS (API 19+): it stores it, unread. */
    void storeSms(String from, String text) {
        ContentValues v = new ContentValues();
        v.put(Telephony.Sms.ADDRESS, from);
        v.put(Telephony.Sms.BODY, text);
        v.put(Telephony.Sms.DATE, System.currentTimeMillis());
        v.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
        // Tests call this before broadcasting the same SMS, so the row is already in the provider
        // when the app handles the broadcast.
        app.getContentResolver().insert(Telephony.Sms.CONTENT_URI, v);
    }

    /** The phone's SMS service, which Robolectric lacks (SmsManager asks it which SIM sends, in which format); returns the sent SMS record. */
    static ShadowSmsManager smsService() {
        // The proxy answers asBinder with this binder, every int-returning call with 1, every
        // boolean one with false, and everything else with null.
        Binder binder = new Binder();
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
                (proxy, m, args) -> m.getName().equals("asBinder") ? binder : m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? false : null));
        ShadowSmsManager sent = Shadows.shadowOf(SmsManager.getDefault());
        // The SmsManager's shadow keeps its last send across tests. Clearing it here means a null
        // result later shows nothing was sent in this test.
        sent.clearLastSentMultipartTextMessageParams();
        return sent;
    }

    /** The service as the user set it up, with WhatsApp's store; returns the store folder. */
    File startHeads() throws Exception {
        File wa = waStore();
        // The service reads these when created, so they are written before buildService. SP_ledc
        // becomes the LED colour checked on notification 135, and SP_gnowsentences loads the
        // sentence patterns from the app's resources.
        prefs().put("SP_active", true).put("SP_wa", true).put("SP_showallcon", true).put("SP_vibration", true).put("SP_ledc", 0xffffffff)
                .put("SP_wearactive", true).put("SP_iconright", true).put("SP_gnowactive", true)
                .put("SP_gnowsentences", new ArrayList<String>(Arrays.asList(app.getResources().getStringArray(R.array.googlenow_sentences_array))));
        // Runs before the service is created.
        RootChecker.check(app);
        heads = Robolectric.buildService(ChatHeadService.class).create();
        return wa;
    }

    /** Hands the service starts the app asked for to the running ChatHeadService, as Android does. */
    int deliver() {
        int n = 0;
        // Every queued start is taken off the queue. Only ChatHeadService starts reach the
        // controller, with startIds 1, 2 and so on; other starts, or any start while heads is
        // null, are dropped.
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedService()) != null; )
            if (heads != null && ChatHeadService.class.getName().equals(i.getComponent().getClassName())) heads.withIntent(i).startCommand(0, ++n);
        // The count lets a test assert that a callback asked for exactly one start.
        return n;
    }

    /** Runs the app (main looper, its threads, service starts) until the condition holds (at most ~20 s). */
    void until(Callable<Boolean> condition) throws Exception {
        // Checked before each round, so a condition that already holds costs no waiting. After 100
        // failed rounds the test fails with "timed out", and exceptions from the condition are not
        // caught.
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 100);
            StartApp.settle(1);
            // Starts queued during the round are handed over here, so a chain of service starts
            // keeps moving.
            deliver();
        }
    }

    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Runs the receivers on the main looper before returning.
        ShadowLooper.idleMainLooper();
    }

    Notification notification(String tag, int id) {
        // null when no notification with this tag and id is posted; tests use that to see a
        // notification removed.
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(tag, id);
    }

    /** The app's own notification of a chat (MessageNotifier, id 134): "title: text". */
    Notification own(String jid) {
        // Tagged with the chat's jid, so each chat has its own notification.
        return notification(jid, 134);
    }

    static String text(Notification n) {
        // e.g. "Anna Berg: Hello from Anna".
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    static ChatHead head(String jid) {
        // null once the chat has no head.
        return ChatHeadView.getChatHeads().get(jid);
    }

    static String bubble() {
        // The bubble's texts as a list string; tests only check what it contains.
        return StartApp.texts(ChatHeadService.getManager().headPanel, false, new ArrayList<String>()).toString();
    }

    List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    static AccessibilityEvent window(String pkg, String cls) {
        // Only package and class are set, which together tell which window came to the front.
        AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        e.setPackageName(pkg);
        e.setClassName(cls);
        return e;
    }

    @Test
    public void bootStartsServiceForegroundStop() throws Exception {
        prefs().put("SP_active", true).put("SP_showon", true);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot receiver asked for the service; the test takes that intent off the queue and
        // builds the service from it.
        Intent boot = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(ChatHeadService.class.getName(), boot.getComponent().getClassName());
        heads = Robolectric.buildService(ChatHeadService.class, boot).create().startCommand(0, 1);
        assertTrue(ChatHeadService.isRunning());
        ShadowService shadow = Shadows.shadowOf(heads.get());
        // In the foreground under id 133, titled with the app's name.
        assertEquals(133, shadow.getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.app_name), shadow.getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        heads.destroy();
        // Cleared so tearDown does not destroy the service a second time.
        heads = null;
        assertTrue(shadow.isForegroundStopped());
        assertFalse(ChatHeadService.isRunning());
        prefs().put("SP_active", false);
        // With SP_active off, a newly created service stops itself and isRunning stays false.
        assertTrue(Shadows.shadowOf(Robolectric.buildService(ChatHeadService.class).create().get()).isStoppedBySelf());
        assertFalse(ChatHeadService.isRunning());
    }

    @Test
    public void whatsAppNotificationShowsHeadAlertLedAndNotification() throws Exception {
        File wa = startHeads();
        receiveWhatsApp(wa, ANNA, "Hello from Anna");
        // The listener's start is only queued; deliver() must find exactly one.
        Robolectric.buildService(NotifierServiceApi18.class).create().get().onNotificationPosted(waNotification("Anna Berg", "Hello from Anna"));
        assertEquals(1, deliver());
        until(() -> head(ANNA) != null && own(ANNA) != null);
        assertFalse(ChatHeadService.getManager().isHidden());
        // The vibration pattern used because SP_vibration is on.
        assertArrayEquals(new long[] {0, 300, 200, 300}, Shadows.shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // The LED sits on a separate, untagged notification 135, not on the chat's own
        // notification.
        assertEquals(0xffffffff, notification(null, 135).ledARGB);
        assertEquals("Anna Berg: Hello from Anna", text(own(ANNA)));
        // A single tap opens the bubble with the sender's name and the text.
        head(ANNA).handleSingleTap();
        assertTrue(bubble(), bubble().contains("Anna Berg\nHello from Anna"));
    }

    @Test
    public void appInFrontHidesHeads() throws Exception {
        File wa = startHeads();
        whatsAppArrives(wa, ANNA, "Hi");
        until(() -> head(ANNA) != null);
        ChatHeadView cm = ChatHeadService.getManager();
        NotifierServiceJB accessibility = Robolectric.buildService(NotifierServiceJB.class).create().get();
        // Alternating windows: the even entries (WhatsApp's conversation, this app's own screen)
        // must hide the heads, and the odd ones (a launcher) must show them again. The head stays
        // throughout.
        String[] fronts = {"com.whatsapp/.Conversation", "com.android.launcher/.Launcher", app.getPackageName() + "/.activities.mainact", "com.android.launcher/.Launcher"};
        for (int i = 0; i < fronts.length; i++) {
            String[] front = fronts[i].split("/");
            // front[0] + front[1] turns "com.whatsapp" and ".Conversation" into the class name
            // "com.whatsapp.Conversation".
            accessibility.onAccessibilityEvent(window(front[0], front[0] + front[1]));
            // Copied into an effectively final local so the lambda can use it.
            boolean hidden = i % 2 == 0;
            until(() -> cm.isHidden() == hidden);
            assertTrue(cm.hasChatHead(ANNA));
        }
    }

    @Test
    public void xposedBroadcastUpdatesByTimestamp() throws Exception {
        File wa = startHeads();
        // Extra "a" 1 plus the message time as "id" wakes the service for that message.
        broadcast(new Intent("schxposed").putExtra("a", 1).putExtra("id", receiveWhatsApp(wa, ANNA, "First")));
        until(() -> head(ANNA) != null);
        head(ANNA).handleSingleTap();
        long second = receiveWhatsApp(wa, ANNA, "Second");
        broadcast(new Intent("schxposed").putExtra("a", 1).putExtra("id", second));
        // The second message's time appends "Second" to the open bubble.
        until(() -> bubble().contains("First\nSecond"));
        receiveWhatsApp(wa, ANNA, "Third");
        // The second time is reused although "Third" is stored. After 15 settle rounds the bubble
        // must still lack "Third".
        broadcast(new Intent("schxposed").putExtra("a", 1).putExtra("id", second));
        deliver();
        StartApp.settle(15);
        assertFalse(bubble(), bubble().contains("Third"));
    }

    @Test
    public void smsReceivedShowsHeadAlertNotification() throws Exception {
        startHeads();
        prefs().put("SP_smssoundetc", true);
        // Stored before the broadcast, so the SMS is in the provider when the app handles it.
        storeSms(BOB_NUMBER, "Are you there?");
        broadcast(smsReceived(BOB_NUMBER, "Are you there?"));
        assertEquals(1, deliver());
        // Bob's head appears under his WhatsApp jid, and his notification carries his WhatsApp
        // display name.
        until(() -> head(BOB) != null && own(BOB) != null);
        assertFalse(ChatHeadService.getManager().isHidden());
        assertNotNull(Shadows.shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        assertEquals(0xffffffff, notification(null, 135).ledARGB);
        assertEquals("Bob Stone: Are you there?", text(own(BOB)));
    }

    static String names(GridView grid) {
        String names = "";
        // Reads the names through the app's ContactAdapter in adapter order, e.g. "[Anna Berg][Bob
        // Stone]".
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names += "[" + ((ContactAdapter) grid.getAdapter()).getContact(i).getDisplayName() + "]";
        return names;
    }

    @Test
    public void contactPickerFromOwnNotification() throws Exception {
        prefs().put("SP_showon", true);
        File wa = startHeads();
        receiveWhatsApp(wa, ANNA, "Old news");
        storeSms(BOB_NUMBER, "Newer");
        // The foreground notification's content intent asks for OpenContactService, which the test
        // then builds from the queued intent.
        Shadows.shadowOf(heads.get()).getLastForegroundNotification().contentIntent.send();
        Robolectric.buildService(OpenContactService.class, Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        GridView grid = picker.findViewById(R.id.opencontacts_cont);
        assertEquals("[Anna Berg][Bob Stone]", names(grid));
        picker.findViewById(R.id.contactssort).performClick();
        // Anna's WhatsApp message was stored before Bob's SMS, so ordering by most recent message
        // puts Bob first.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_order_recentmsg, 0);
        assertEquals("[Bob Stone][Anna Berg]", names(grid));
        ((EditText) ((ViewGroup) ((ViewGroup) grid.getParent()).getChildAt(0)).getChildAt(0)).setText("ann");
        // The filter field is found by position, as the first child of the first child of the
        // grid's parent. "ann" leaves only Anna once the list has updated.
        until(() -> names(grid).equals("[Anna Berg]"));
        // Clicking position 0 opens Anna's head and chat and closes the picker.
        grid.performItemClick(null, 0, 0);
        until(() -> head(ANNA) != null);
        Intent chat = Shadows.shadowOf(app).getNextStartedActivity();
        // Class name and jid are compared as one string.
        assertEquals(chatact.class.getName() + ANNA, chat.getComponent().getClassName() + chat.getStringExtra("jid"));
        assertFalse(picker.isShowing());
    }

    /** An SMS from Bob arrives while heads-up mode is on; returns the panel once it shows. */
    HeadsUpView smsInHeadsUp(String text) throws Exception {
        storeSms(BOB_NUMBER, text);
        broadcast(smsReceived(BOB_NUMBER, text));
        // The last HeadsUpView added to the window manager. If there is none, the wait below fails
        // with an exception.
        HeadsUpView panel = null;
        for (View v : windows()) if (v instanceof HeadsUpView) panel = (HeadsUpView) v;
        // An effectively final copy for the lambda.
        HeadsUpView shown = panel;
        until(() -> shown.isShown());
        return panel;
    }

    static void touch(View v, int action, float x, float y) {
        // All events share downTime 0; only eventTime is current.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A slow drag on the heads-up panel, starting on its message text. */
    static void drag(View panel, float dx, float dy) {
        int[] at = new int[2];
        // The drag starts 10 px right and 5 px down from headsup_text's position in the window, so
        // it begins on the message text.
        panel.findViewById(R.id.headsup_text).getLocationInWindow(at);
        touch(panel, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 5);
        touch(panel, MotionEvent.ACTION_MOVE, at[0] + 10 + dx, at[1] + 5 + dy);
        touch(panel, MotionEvent.ACTION_UP, at[0] + 10 + dx, at[1] + 5 + dy);
    }

    @Test
    public void headsUpPanelShowsClosesIntoHeadsAndSwipes() throws Exception {
        startHeads();
        prefs().put("SP_HEADSUPACTIVE", true);
        HeadsUpView panel = smsInHeadsUp("Lunch?");
        assertEquals("Lunch?", ((TextView) panel.findViewById(R.id.headsup_text)).getText().toString());
        // While the panel shows, Bob has no head; the head appears once the panel has closed by
        // itself.
        assertNull(head(BOB));
        until(() -> head(BOB) != null);
        assertFalse(panel.isShown());
        smsInHeadsUp("Now?");
        // A drag down by 80 px opens the reply field; a drag right by 140 px then dismisses the
        // panel.
        drag(panel, 0, 80);
        assertTrue(panel.findViewById(R.id.headsup_et).isShown());
        drag(panel, 140, 0);
        until(() -> !panel.isShown());
    }

    Notification floating(String jid) {
        // Tag "fn" and the jid's hashCode as id, so each chat has one such notification.
        return notification("fn", jid.hashCode());
    }

    void press(Notification n, int button) throws Exception {
        // Buttons count from 1: button 1 is actions[0].
        n.actions[button - 1].actionIntent.send();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void floatingNotificationButtons() throws Exception {
        PackageInfo fn = new PackageInfo();
        fn.packageName = NotificationReplyManager.PACKAGE;
        fn.applicationInfo = new ApplicationInfo();
        fn.applicationInfo.packageName = fn.packageName;
        // With a package installed under NotificationReplyManager.PACKAGE, the app finds that
        // package on the device.
        Shadows.shadowOf(app.getPackageManager()).installPackage(fn);
        File wa = startHeads();
        prefs().put("SP_fnarch", true);
        whatsAppArrives(wa, ANNA, "Hello from Anna");
        until(() -> floating(ANNA) != null);
        // With SP_fnarch on, the message produces the "fn" notification and no head.
        assertNull(head(ANNA));
        Access.setPaidForTest(true);
        // Paid first, then button 3 opens the quick reply window for Anna.
        press(floating(ANNA), 3);
        assertTrue(QuickReplyOverlay.isShowingFor(ANNA));
        // Cancel, in whichever window holds it, closes the reply.
        for (View v : windows()) if (v.findViewById(R.id.btnCancel) != null) v.findViewById(R.id.btnCancel).performClick();
        assertFalse(QuickReplyOverlay.isShowing());
        // Button 1 opens the head and the chat activity and removes the notification.
        press(floating(ANNA), 1);
        until(() -> head(ANNA) != null);
        Intent chat = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(chatact.class.getName() + ANNA, chat.getComponent().getClassName() + chat.getStringExtra("jid"));
        assertNull(floating(ANNA));
        whatsAppArrives(wa, ANNA, "Again");
        until(() -> floating(ANNA) != null);
        // Button 2 removes the notification and clears the chat's messages in the app's store.
        press(floating(ANNA), 2);
        until(() -> floating(ANNA) == null && MessageStore.getInstance(app).getMessages(ANNA).isEmpty());
    }

    /** The watch runs one of the notification's Wear actions, with the text spoken or picked for its input. */
    void wear(Notification n, int action, String text) throws Exception {
        // Index into the notification's Wear actions.
        Notification.Action a = new Notification.WearableExtender(n).getActions().get(action);
        Intent fill = new Intent();
        Bundle input = new Bundle();
        input.putCharSequence(Intent.EXTRA_TEXT, text);
        // With a null text nothing is attached, for actions without input; otherwise the text goes
        // into the fill-in intent under the action's remote inputs.
        if (text != null) RemoteInput.addResultsToIntent(a.getRemoteInputs(), fill, input);
        a.actionIntent.send(app, 0, fill);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wearActions() throws Exception {
        ShadowSmsManager sms = smsService();
        File wa = startHeads();
        storeSms(BOB_NUMBER, "Ping");
        broadcast(smsReceived(BOB_NUMBER, "Ping"));
        until(() -> own(BOB) != null);
        wear(own(BOB), 0, "Pong");
        // Action 0 on Bob's SMS notification replies by SMS to BOB_NUMBER.
        until(() -> sms.getLastSentMultipartTextMessageParams() != null);
        assertEquals(BOB_NUMBER + "[Pong]", sms.getLastSentMultipartTextMessageParams().getDestinationAddress() + sms.getLastSentMultipartTextMessageParams().getParts());
        whatsAppArrives(wa, ANNA, "Hello from Anna");
        until(() -> own(ANNA) != null && head(ANNA) != null);
        // Kept so its actions can still be sent after the notification itself is removed.
        Notification n = own(ANNA);
        // Action 1 marks the chat read: the notification, the head and the stored messages all go.
        wear(n, 1, null);
        until(() -> own(ANNA) == null && head(ANNA) == null);
        assertEquals(0, MessageStore.getInstance(app).getMessages(ANNA).size());
        // Action 0 queues the reply in Anna's chat.
        wear(n, 0, "On my way");
        until(() -> queued(wa, ANNA).equals("[On my way]"));
        // Action 2, given a contact's name, queues Anna's last message in that contact's chat.
        wear(n, 2, "Bob Stone");
        until(() -> queued(wa, BOB).equals("[Hello from Anna]"));
        // Action 3 takes a spoken sentence naming a contact and a text, and queues the text after
        // the earlier one in Bob's chat.
        wear(n, 3, "tell Bob Stone see you later");
        until(() -> queued(wa, BOB).equals("[Hello from Anna][see you later]"));
    }

    @Test
    public void googleNowSentenceCountsDownAndSends() throws Exception {
        File wa = startHeads();
        // A voice sentence naming a known contact makes the app start GoogleNowAct.
        broadcast(new Intent("com.beldazo.googlenowapi.SEARCH").putExtra(Intent.EXTRA_TEXT, "tell Anna Berg see you at eight"));
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda keep the intent it took off the queue.
        until(() -> (started[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(GoogleNowAct.class.getName(), started[0].getComponent().getClassName());
        ActivityController<GoogleNowAct> countdown = Robolectric.buildActivity(GoogleNowAct.class, started[0]).setup().windowFocusChanged(true);
        // The countdown screen shows the contact's name and the message.
        assertEquals("[Anna Berg, see you at eight]", StartApp.texts(countdown.get().getWindow().getDecorView(), true, new ArrayList<String>()).toString());
        // When the activity finishes counting down, the text is queued in Anna's chat.
        until(() -> countdown.get().isFinishing() && !queued(wa, ANNA).isEmpty());
        assertEquals("[see you at eight]", queued(wa, ANNA));
    }

    @Test
    public void interactionBroadcastStoresItsFourValues() {
        Intent interaction = new Intent("com.beldazo.chatheads.INTERACTION").putExtra("0", "a").putExtra("0-1", "b").putExtra("1", "c").putExtra("1.1", "d");
        // With one value empty, key 1000 stays empty even though "0" has a value.
        broadcast(new Intent(interaction).putExtra("1.1", ""));
        assertEquals("", prefs().getString("1000"));
        broadcast(interaction);
        // Keys "0", "0-1", "1" and "1.1" land in 1000, 1011, 1101 and 1111, read here in that
        // order as "abcd".
        assertEquals("abcd", prefs().getString("1000") + prefs().getString("1011") + prefs().getString("1101") + prefs().getString("1111"));
    }

    @Test
    public void rotationRedocksHeads() throws Exception {
        File wa = startHeads();
        whatsAppArrives(wa, ANNA, "Hi");
        until(() -> head(ANNA) != null);
        // Undocked first, so the check below shows that the rotation docks it again.
        head(ANNA).undock();
        RuntimeEnvironment.setQualifiers("+land");
        broadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        assertTrue(head(ANNA).isDocked());
        DisplayMetrics screen = new DisplayMetrics();
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(screen);
        assertTrue(screen.widthPixels > screen.heightPixels);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ChatHeadService.getManager().getLayoutParams();
        // WRAP_CONTENT is -2, so e.g. a width of 800 expects x 398; y is half the height, negated.
        assertEquals(screen.widthPixels / 2 + WindowManager.LayoutParams.WRAP_CONTENT, lp.x);
        assertEquals(-screen.heightPixels / 2, lp.y);
    }

    /** WhatsApp re-posts its notification: the same title and text within 15 s is no new message, until WhatsApp was in front. */
    @Test
    public void repeatedWhatsAppNotificationIsNoNewMessage() {
        prefs().put("SP_active", true).put("SP_wa", true);
        RootChecker.check(app);
        NotifierServiceApi18 listener = Robolectric.buildService(NotifierServiceApi18.class).create().get();
        // The first post queues a start.
        listener.onNotificationPosted(waNotification("Anna Berg", "Hi"));
        assertNotNull(Shadows.shadowOf(app).getNextStartedService());
        // The same title and text again queue nothing.
        listener.onNotificationPosted(waNotification("Anna Berg", "Hi"));
        assertNull(Shadows.shadowOf(app).getNextStartedService());
        // WhatsApp coming to the front sends command 3 in extra "c", and the next identical post
        // counts as new again with command 0.
        Robolectric.buildService(NotifierServiceJB.class).create().get().onAccessibilityEvent(window("com.whatsapp", "com.whatsapp.Main"));
        assertEquals(3, Shadows.shadowOf(app).getNextStartedService().getIntExtra("c", -1));
        listener.onNotificationPosted(waNotification("Anna Berg", "Hi"));
        assertEquals(0, Shadows.shadowOf(app).getNextStartedService().getIntExtra("c", -1));
    }

    /** Up to API 18 the app takes the SMS from the SMS app: it aborts the ordered broadcast and stores the SMS itself. */
    @Test
    public void smsTakenFromSmsAppUpToApi18() throws Exception {
        prefs().put("SP_active", true).put("SP_showallcon", true).put("SP_removenotautosms", true);
        boolean[] smsAppGotIt = {false};
        IntentFilter lower = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // A priority-0 receiver in the SMS app's place; it runs only if the ordered broadcast is
        // not aborted before it.
        lower.setPriority(0);
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                smsAppGotIt[0] = true;
            }
        }, lower);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static, so the real value is always restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            app.sendOrderedBroadcast(smsReceived(BOB_NUMBER, "Stored by us"), null);
            ShadowLooper.idleMainLooper();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The app aborted the broadcast: the lower receiver never ran.
        assertFalse(smsAppGotIt[0]);
        // The app stored the SMS itself, and it reads back as Bob's unread SMS.
        assertEquals("Stored by us", SmsContacts.getUnreadSms(app, BOB).get(0).smsRecord.body);
        // The app then asks the service for command 1.
        assertEquals(1, Shadows.shadowOf(app).getNextStartedService().getIntExtra("c", -1));
    }

    /** The heads-up reply is premium; paid, an SMS-only contact is answered by SMS and its SMS marked read. */
    @Test
    public void headsUpReplyNeedsLicence() throws Exception {
        ShadowSmsManager sms = smsService();
        startHeads();
        prefs().put("SP_HEADSUPACTIVE", true);
        HeadsUpView panel = smsInHeadsUp("Call me");
        drag(panel, 0, 80);
        EditText reply = panel.findViewById(R.id.headsup_et);
        reply.setText("Soon");
        // Enter sends the reply, but unpaid nothing is sent.
        reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNull(sms.getLastSentMultipartTextMessageParams());
        Access.setPaidForTest(true);
        reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(BOB_NUMBER + "[Soon]", sms.getLastSentMultipartTextMessageParams().getDestinationAddress() + sms.getLastSentMultipartTextMessageParams().getParts());
        // After the paid reply, Bob's SMS counts as read.
        assertTrue(SmsContacts.getUnreadSms(app, BOB).isEmpty());
        until(() -> !panel.isShown());
    }

    /** The app blacklist is premium: a listed app in front hides the heads only with the licence. */
    @Test
    public void blacklistedAppHidesHeadsOnlyWithLicence() throws Exception {
        prefs().put("SP_blacklist", new ArrayList<String>(Arrays.asList("com.example.game")));
        File wa = startHeads();
        whatsAppArrives(wa, ANNA, "Hi");
        until(() -> head(ANNA) != null);
        NotifierServiceJB accessibility = Robolectric.buildService(NotifierServiceJB.class).create().get();
        accessibility.onAccessibilityEvent(window("com.example.game", "com.example.game.Play"));
        deliver();
        StartApp.settle(10);
        // Unpaid, the heads still show after the starts are delivered and 10 settle rounds.
        assertFalse(ChatHeadService.getManager().isHidden());
        Access.setPaidForTest(true);
        // The same event after paying hides the heads.
        accessibility.onAccessibilityEvent(window("com.example.game", "com.example.game.Play"));
        until(() -> ChatHeadService.getManager().isHidden());
    }

    /** A voice command for nobody the app knows only says so. */
    @Test
    public void voiceCommandForUnknownContactSaysSo() throws Exception {
        startHeads();
        broadcast(new Intent("com.beldazo.googlenowapi.SEARCH").putExtra(Intent.EXTRA_TEXT, "tell Carla see you"));
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only a toast with the no-contact text is shown, and no activity is started.
        assertEquals(app.getString(R.string.googlenow_nocontactfound), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
