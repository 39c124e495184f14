/*
 * Robolectric tests of the chat UI built on OverlayBase, which seeds WhatsApp's message database
 * and SMS, delivers messages, waits on the chat heads and picks menu items. One test runs the
 * ChatService popup window, one runs the chatact screen, and one runs the emoji picker. The chat
 * and screen fields hold whatever each test started, and close() tears both down after every test
 * and whenever open() builds a new screen.
 */
package com.beldazo.chatheads.overlay;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldazo.chatheads.ChatHeadPopup;
import com.beldazo.chatheads.ChatRecord;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.StartApp;
import com.beldazo.chatheads.actions.EmojiAdapter;
import com.beldazo.chatheads.activities.chatact;
import com.beldazo.chatheads.services.ChatService;
import com.beldazo.chatheads.views.ChatView;
import com.beldazo.chatheads.views.EmojiView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import support.lib.core.sp;

/**
 * Runs on Robolectric and uses OverlayBase's seeded data and wait helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPopupTest extends OverlayBase {
    /**
     * Set only by chatPopup; null otherwise, so close() skips it.
     */
    ServiceController<ChatService> chat;
    /**
     * The current chat screen; open() replaces it.
     */
    ActivityController<chatact> screen;

    @After
    public void close() {
        // Destroys the service and walks the activity through pause, stop and destroy; calling it
        // again after a field is reset does nothing for that field.
        if (chat != null) chat.destroy();
        if (screen != null) screen.pause().stop().destroy();
    }

    /** Opens the chat screen with the intent (the one before it is gone, as a finished activity is). */
    chatact open(Intent intent) {
        // close() also destroys any running chat service, not only the previous screen.
        close();
        screen = Robolectric.buildActivity(chatact.class, intent).setup();
        return screen.get();
    }

    /**
     * On a device every service gets its own context whose outer context is the service, so views
     * it inflates belong to it; Robolectric attaches services to the application's context.
     */
    static void ownContext(android.app.Service s) {
        // Builds a configuration context from the service's base context, makes the service its
        // outer context, and swaps it in as the service's mBase by reflection.
        Context base = s.getBaseContext().createConfigurationContext(s.getResources().getConfiguration());
        ReflectionHelpers.callInstanceMethod(base, "setOuterContext", ReflectionHelpers.ClassParameter.from(Context.class, s));
        ReflectionHelpers.setField(ContextWrapper.class, s, "mBase", base);
    }

    /** The texts of every row of the open popup's conversation, oldest first. */
    static List<String> rows(ChatHeadPopup p) {
        ListView lv = (ListView) ((ChatView) p.findView(View.class, R.id.chatcont)).getListView().v();
        List<String> out = new ArrayList<String>();
        // Returns an empty list while the list view has no adapter, so until() can poll before the
        // conversation loads.
        for (int k = 0; lv.getAdapter() != null && k < lv.getAdapter().getCount(); k++)
            out.add(StartApp.texts(lv.getAdapter().getView(k, null, lv), true, new ArrayList<String>()).toString());
        return out;
    }

    /**
     * The chat popup window of ChatService opened from the heads: SMS and WhatsApp in order,
     * older messages, send by WhatsApp and SMS, the heads bar, chat switch, close.
     */
    @Test
    public void chatPopup() throws Exception {
        long t = System.currentTimeMillis() - 100000;
        // Thirty older WhatsApp messages, timed t-1000 to t-971, come before the four checked
        // ones, 34 messages in all.
        for (int k = 0; k < 30; k++) message(ANNA, "old " + k, t - 1000 + k, false);
        message(ANNA, "wa one", t, false);
        sms("+4915111111111", "sms two", t + 1000);
        message(ANNA, "wa three", t + 2000, true);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(wa, "databases/msgstore.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE chat_list SET last_read_message_table_id = message_table_id"); // read: Anna's head waits for her new message
        db.close();
        deliver(BEN, "ben here");
        until(() -> heads().hasChatHead(BEN));
        deliver(ANNA, "wa four");
        until(() -> heads().hasChatHead(ANNA));
        RuntimeEnvironment.setQualifiers("+land"); // the heads bar starts hidden, the chat menu can show it
        ChatHeadView.openChatScreen();
        // The service is built with the intent that openChatScreen started, and its context is
        // replaced before startCommand so that views inflated while it starts belong to the
        // service.
        chat = Robolectric.buildService(ChatService.class, nextService(ChatService.class)).create();
        ownContext(chat.get());
        chat.startCommand(0, 1);
        ChatHeadPopup p = ChatHeadPopup.getInstance();
        // The first page shows 30 of the 34 messages, so the four newest are rows 26 to 29, in
        // time order with WhatsApp and SMS mixed.
        until(() -> rows(p).size() == 30);
        List<String> rows = rows(p);
        String[] last = {"wa one", "sms two", "wa three", "wa four"};
        for (int k = 0; k < 4; k++) assertTrue(rows.get(26 + k).contains(last[k]));

        // the list reports a pull past its top to the chat view: older messages are loaded
        ((ChatView) p.findView(View.class, R.id.chatcont)).onOverscroll(1000, 1000);
        // After the overscroll, all 34 rows show and the oldest message comes first.
        until(() -> rows(p).size() == 34);
        assertTrue(rows(p).get(0).contains("old 0"));

        EditText text = (EditText) p.findView(EditText.class, R.id.text);
        View send = p.findView(View.class, R.id.send);
        text.setText("hi anna");
        send.performClick();
        // The WhatsApp send is confirmed by one outgoing row with that text in the message
        // database.
        until(() -> count("key_remote_jid = ? AND key_from_me = 1 AND data = 'hi anna'", ANNA) == 1);
        send.performLongClick(); // switch the send type to SMS
        pick(R.id.menu_sendsms);
        text.setText("sms hi");
        send.performClick();
        // After switching to SMS, the message goes to the chat's SMS number as a single part.
        ShadowSmsManager.TextMultipartParams sent = Shadows.shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("+4915111111111", sent.getDestinationAddress());
        assertEquals(Arrays.asList("sms hi"), sent.getParts());

        View heads = p.findView(View.class, R.id.chatheads);
        assertNotEquals(View.VISIBLE, heads.getVisibility());
        p.findView(View.class, R.id.chatmenu).performClick();
        pick(R.id.menu_togglechs);
        assertEquals(View.VISIBLE, heads.getVisibility());
        ViewGroup bar = (ViewGroup) p.findView(View.class, R.id.chcont);
        for (int k = 0; k < bar.getChildCount(); k++) // the dimmed head: the other chat
            if (bar.getChildAt(k).getAlpha() < 1) ((ViewGroup) bar.getChildAt(k)).getChildAt(0).performClick();
        until(() -> rows(p).toString().contains("ben here"));
        // After the switch, the conversation holds Ben's message and the title shows his name.
        assertEquals("[Ben]", StartApp.texts(p.findView(View.class, R.id.title), true, new ArrayList<String>()).toString());

        p.findView(View.class, R.id.chatmenu).performClick();
        pick(R.id.menu_closepopupchat);
        // Closing from the chat menu makes the service stop itself.
        until(() -> Shadows.shadowOf(chat.get()).isStoppedBySelf());
    }

    /** The chat screen in chatact (SP_popupchats off): opened from the menu, its chat menu and a media tap. */
    @Test
    public void chatActivity() throws Exception {
        // With popup chats off, "open chat" in the head panel starts chatact instead of the
        // service popup.
        sp.getInstance(app).put("SP_popupchats", false);
        // message() returns the timestamp that identifies the row updated below.
        long t = message(ANNA, "look", System.currentTimeMillis() - 5000, false);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(wa, "databases/msgstore.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // its thumbnail: a 40x30 JPEG with a 20 kB comment before the image header
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        // The thumbnail is 20004 bytes longer than the plain JPEG: six bytes are written by hand,
        // indices 6 to 20005 stay zero, and the plain image from its third byte on is copied
        // starting at index 20006.
        byte[] plain = jpg.toByteArray(), thumb = new byte[plain.length + 20004];
        thumb[0] = (byte) 0xFF; thumb[1] = (byte) 0xD8; thumb[2] = (byte) 0xFF; thumb[3] = (byte) 0xFE; thumb[4] = (byte) (20002 >> 8); thumb[5] = (byte) 20002;
        System.arraycopy(plain, 2, thumb, 20006, plain.length - 2);
        db.execSQL("UPDATE messages SET media_wa_type = 1, media_name = 'IMG-1.jpg', raw_data = ? WHERE timestamp = ?", new Object[]{thumb, t});
        db.close();
        deliver(ANNA, "see it?");
        until(() -> heads().hasChatHead(ANNA) && !heads().isHidden());
        tap(heads());
        until(() -> heads().headPanel.isShowingFor(ANNA));
        heads().headPanel.findViewById(R.id.chatheadmenu_openchat).performClick();
        Intent open = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(chatact.class.getName(), open.getComponent().getClassName());
        chatact act = open(open);
        ChatHeadPopup p = ChatHeadPopup.getInstance();
        // The conversation holds two rows: the media message and the new text.
        until(() -> rows(p).size() == 2 && rows(p).get(1).contains("see it?"));
        ListView history = (ListView) ((ChatView) act.findViewById(R.id.chatcont)).getListView().v();
        until(() -> ((ImageView) find(history, ChatRecord.class)).getDrawable() != null);
        View media = find(history, ChatRecord.class); // the whole thumbnail is decoded: it keeps its 4:3 shape
        assertEquals(media.getLayoutParams().width * 3, media.getLayoutParams().height * 4);
        act.findViewById(R.id.chatmenu).performClick();
        pick(R.id.menu_openwhatsapp);
        Intent wapp = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", wapp.getComponent().getClassName());
        assertEquals(ANNA, wapp.getStringExtra("jid"));
        // Handing off to WhatsApp finishes the chat screen.
        until(act::isFinishing);

        // The same intent reopens the screen; open() destroys the finished one first.
        act = open(open);
        ListView lv = (ListView) ((ChatView) act.findViewById(R.id.chatcont)).getListView().v();
        until(() -> lv.getChildCount() == 2);
        find(lv, ChatRecord.class).performClick();
        Intent view = Shadows.shadowOf(app).getNextStartedActivity();
        // Tapping the media row opens an image viewer on the file under the WhatsApp Images
        // folder.
        assertEquals("image/*", view.getType());
        assertTrue(view.getData().getPath().endsWith("WhatsApp Images/IMG-1.jpg"));
        until(act::isFinishing);
    }

    /** The emoji picker of the chat screen (density 2): the bar grows by 180 dp, tabs, the chosen emoji inserted at the cursor, recent emoji. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void emojiPicker() throws Exception {
        chatact act = open(new Intent(app, chatact.class).putExtra("jid", ANNA));
        EditText text = (EditText) act.findViewById(R.id.text);
        text.setText("ab");
        text.setSelection(1);
        act.findViewById(R.id.emoji).performClick();
        View panel = act.findViewById(R.id.emoji_cont);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // At density 2, 180 dp is 360 px, added to the measured height of the send row.
        assertEquals(act.findViewById(R.id.send_ui).getMeasuredHeight() + 360, act.findViewById(R.id.bottombar).getLayoutParams().height);
        GridView grid = (GridView) panel.findViewById(R.id.emojifrag_cont);
        // The grid stays empty until a tab is chosen.
        assertEquals(0, grid.getAdapter().getCount());
        panel.findViewById(R.id.menu_emoji_smile).performClick();
        until(() -> panel.findViewWithTag("strip").getVisibility() == View.INVISIBLE);
        assertEquals(EmojiView.faceEmojis.length, grid.getAdapter().getCount());
        // Position 0 of the face tab is inserted at cursor index 1, between "a" and "b".
        grid.performItemClick(null, 0, 0);
        assertEquals("a\uD83D\uDE18b", text.getText().toString());
        panel.findViewById(R.id.menu_emoji_recent).performClick();
        // The recent tab then holds exactly that one emoji.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("\uD83D\uDE18", ((EmojiAdapter) grid.getAdapter()).getEmojiText(0));
    }
}
