/*
 * Runs the chat-head overlay end to end over OverlayBase's store. Written and delivered messages
 * make heads appear; touch gestures and menu clicks drive the head view and its menu. Assertions
 * read back preferences, window parameters, the SMS manager's last send and WhatsApp's store. The
 * service updates its views asynchronously, so most steps wait with until(). menuHead() and
 * openMenu() find heads in the open menu's row, which later taps and swipes target.
 */
package com.beldazo.chatheads.overlay;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.beldazo.WWA.Access;
import com.beldazo.chatheads.ContactPhotos;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.QuickReplyOverlay;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.StartApp;
import com.beldazo.chatheads.services.ChatHeadService;
import com.beldazo.chatheads.services.ChatService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import support.lib.core.sp;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest extends OverlayBase {
    /** The head of the jid in the open menu's row of heads. */
    static ChatHead menuHead(String jid) {
        // Each child of the menu row is a container whose first child is the ChatHead.
        ViewGroup list = heads().headPanel.chatHeadList;
        for (int k = 0; k < list.getChildCount(); k++) {
            ChatHead head = (ChatHead) ((ViewGroup) list.getChildAt(k)).getChildAt(0);
            if (head.getJID().equals(jid)) return head;
        }
        // null when the jid has no head in the row; callers use the result without checking.
        return null;
    }

    void openMenu(int heads) throws Exception {
        // A tap on the heads view opens the menu.
        tap(heads());
        // Waits for both the open menu and the expected number of heads in its row, so later
        // menuHead() lookups find each head.
        until(() -> !heads().headPanel.isMenuHidden() && heads().headPanel.chatHeadList.getChildCount() == heads);
    }

    /** Heads appear with their count, dock where dropped, go on the delete zone, hide after the timeout, swipe away in the menu. */
    @Test
    public void chatHeads() throws Exception {
        // An older message plus the delivered one give two unread messages in the chat, which is
        // why the counter must read "2".
        message(ANNA, "hello", System.currentTimeMillis() - 1000, false);
        deliver(ANNA, "are you there");
        until(() -> heads().hasChatHead(ANNA) && !heads().isHidden() && heads().counterText.getText().toString().equals("2"));
        drag(heads(), 10, 100, 300, 200); // dropped right of the centre
        sp prefs = sp.getInstance(app);
        assertTrue(prefs.getBoolean("SP_iconright"));
        // The drop's y is stored unchanged as the docking height.
        assertEquals(200, prefs.getInt("SP_iconposy"));
        assertTrue(heads().getChatHead(ANNA).isDocked());
        assertTrue(((WindowManager.LayoutParams) heads().getLayoutParams()).x > 0);

        // The negated offsets are the screen centre. The y used below is centre plus y / 4 * 2 in
        // integer steps, e.g. y 400 gives 600 and y 401 gives 601.
        int x = -ChatHeadService.getOffsetX(), y = -ChatHeadService.getOffsetY();
        drag(heads(), 300, 200, x, y + y / 4 * 2); // the delete zone, below the screen's centre
        // Dropping on the delete zone removes every head and hides the view.
        assertTrue(heads().hasNoChatHeads());
        assertTrue(heads().isHidden());

        // A timeout of 1 makes the heads hide soon after BEN's message shows them, while the head
        // itself stays.
        prefs.put("SP_timeout", 1);
        deliver(BEN, "hi");
        until(() -> heads().hasChatHead(BEN) && !heads().isHidden());
        // Two separate waits: first until the heads show, then until the timeout hides them again.
        until(() -> heads().isHidden());
        assertTrue(heads().hasChatHead(BEN));

        deliver(ANNA, "again");
        until(() -> heads().hasChatHead(ANNA) && !heads().isHidden());
        openMenu(2);
        StartApp.settle(12); // longer than the timeout: the open menu stops it
        assertFalse(heads().headPanel.isMenuHidden());
        // A fast upward flick on BEN's menu head removes that head and its slot, leaving ANNA's.
        swipeUp(menuHead(BEN));
        until(() -> !heads().hasChatHead(BEN) && heads().headPanel.chatHeadList.getChildCount() == 1);
    }

    /**
     * The menu of the heads, as big as the heads on the screen (the stored size in pixels, also at density 2):
     * a head's chat in the bubble, quick reply (locked while unpaid), mark read, open chat.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void menu() throws Exception {
        message(BEN, "ben one", System.currentTimeMillis() - 1000, false);
        deliver(ANNA, "anna one");
        until(() -> heads().hasChatHead(ANNA) && heads().hasChatHead(BEN) && !heads().isHidden());
        openMenu(2);
        // At density 2 the slot is still 51 pixels wide: the stored size is used as pixels and not
        // scaled.
        assertEquals(51, ((View) menuHead(ANNA).getParent()).getLayoutParams().width);
        assertEquals(51, heads().headPanel.chatHeadList.getLayoutParams().height);
        tap(menuHead(ANNA));
        until(() -> heads().headPanel.isShowingFor(ANNA));
        // The bubble shows the display name, then the message text.
        assertEquals("Anna\nanna one", heads().headPanel.messageText.getText().toString());

        heads().headPanel.findViewById(R.id.chatheadmenu_quickreply).performClick();
        // Unpaid, the quick-reply button adds no reply window.
        assertNull(quickReply());

        heads().headPanel.findViewById(R.id.chatheadmenu_markread).performClick();
        assertFalse(heads().hasChatHead(ANNA));
        // Counts ANNA's rows above the chat's read mark. Zero means mark read moved
        // last_read_message_table_id up to the newest message in WhatsApp's store.
        assertEquals(0, count("key_remote_jid = ? AND _id > (SELECT last_read_message_table_id FROM chat_list WHERE key_remote_jid = ?)", ANNA, ANNA));

        // Marking read removed ANNA's head, so the row shrinks to BEN's head alone.
        until(() -> heads().headPanel.chatHeadList.getChildCount() == 1);
        tap(menuHead(BEN));
        until(() -> heads().headPanel.isShowingFor(BEN));
        heads().headPanel.findViewById(R.id.chatheadmenu_openchat).performClick();
        // Open chat starts ChatService with the jid as an extra; nextService skips any other
        // started service.
        assertEquals(BEN, nextService(ChatService.class).getStringExtra("jid"));
    }

    View quickReply() {
        // The reply window is the one holding etReply; null while none is added.
        for (View v : windows(app)) if (v.findViewById(R.id.etReply) != null) return v;
        return null;
    }

    /**
     * Quick reply from the menu, paid (locked while unpaid: see menu()): an empty send does
     * nothing, then it sends by WhatsApp, or by SMS once the send type is switched.
     */
    @Test
    public void quickReplyPaid() throws Exception {
        // Paid first, because unpaid the button opens nothing (see menu()).
        Access.setPaidForTest(true);
        message(BEN, "ben one", System.currentTimeMillis() - 1000, false);
        deliver(ANNA, "anna one");
        until(() -> heads().hasChatHead(ANNA) && heads().hasChatHead(BEN) && !heads().isHidden());
        openMenu(2);
        tap(menuHead(ANNA));
        until(() -> heads().headPanel.isShowingFor(ANNA));
        heads().headPanel.findViewById(R.id.chatheadmenu_quickreply).performClick();
        View qr = quickReply();
        // StartApp.texts collects the texts under the window, and the reply window shows the
        // chat's message.
        assertTrue(StartApp.texts(qr, true, new ArrayList<String>()).toString().contains("anna one"));
        View send = qr.findViewById(R.id.btnSend);
        // With the field empty the send does nothing and the window stays open.
        send.performClick();
        assertTrue(QuickReplyOverlay.isShowing());
        ((EditText) qr.findViewById(R.id.etReply)).setText("hi anna");
        send.performClick();
        // A non-empty send closes the window at once.
        assertFalse(QuickReplyOverlay.isShowing());
        // The reply arrives as a from-me row in WhatsApp's store, which may take a while to be
        // written back.
        until(() -> count("key_remote_jid = ? AND key_from_me = 1 AND data = 'hi anna'", ANNA) == 1);
        // Replying also clears ANNA's head.
        assertFalse(heads().hasChatHead(ANNA));

        until(() -> heads().headPanel.chatHeadList.getChildCount() == 1);
        tap(menuHead(BEN));
        until(() -> heads().headPanel.isShowingFor(BEN));
        heads().headPanel.findViewById(R.id.chatheadmenu_quickreply).performClick();
        qr = quickReply();
        ((EditText) qr.findViewById(R.id.etReply)).setText("hi ben");
        longPress(qr.findViewById(R.id.btnSend)); // lifting the finger after the send-type menu opens sends nothing
        assertTrue(QuickReplyOverlay.isShowing());
        // Chooses SMS in the send-type menu that the long press opened.
        pick(R.id.menu_sendsms);
        qr.findViewById(R.id.btnSend).performClick();
        ShadowSmsManager.TextMultipartParams sent = Shadows.shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        // The SMS goes to BEN's jid digits with a leading '+'.
        assertEquals("+4915122222222", sent.getDestinationAddress());
        assertEquals("hi ben", sent.getParts().get(0));
    }

    /** openChatHeadSilently adds a head without bringing the heads up; openChatHead shows them. */
    @Test
    public void silentHead() throws Exception {
        message(ANNA, "hello", System.currentTimeMillis(), false);
        heads().openChatHeadSilently(ANNA, MessageStore.getInstance(app), false);
        until(() -> heads().hasChatHead(ANNA));
        // Five settle rounds give the heads time to show if adding the head were going to show
        // them.
        StartApp.settle(5);
        assertTrue(heads().isHidden());
        // openChatHead shows the heads for BEN even though no message was written for him.
        heads().openChatHead(BEN, MessageStore.getInstance(app));
        until(() -> heads().hasChatHead(BEN) && !heads().isHidden());
    }

    /** A head without a WhatsApp picture uses the address-book photo of the number. */
    @Test
    public void addressBookPhoto() throws Exception {
        // The contacts provider is registered only in this test, so the other tests run without an
        // address book.
        Robolectric.setupContentProvider(standin.ContactsProvider.class, ContactsContract.AUTHORITY);
        // The inserted raw contact's URI ends in its id, which the two data rows below link to.
        long id = Long.parseLong(app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()).getLastPathSegment());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7 x 5 PNG, so a returned width of 7 shows the bitmap was decoded from this photo.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues phone = new ContentValues(), photo = new ContentValues();
        // The phone and photo rows share one raw contact, which is how a number leads to the
        // photo.
        phone.put(Data.RAW_CONTACT_ID, id); phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE); phone.put(Phone.NUMBER, "+4915111111111");
        photo.put(Data.RAW_CONTACT_ID, id); photo.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE); photo.put(Photo.PHOTO, png.toByteArray());
        app.getContentResolver().insert(Data.CONTENT_URI, phone);
        app.getContentResolver().insert(Data.CONTENT_URI, photo);
        Bitmap bmp = ContactPhotos.getContactPhotoByNumber(app, "+4915111111111");
        assertEquals(7, bmp.getWidth());
        // BEN's number has no contact, so the lookup returns null rather than some default
        // picture.
        assertNull(ContactPhotos.getContactPhotoByNumber(app, "+4915122222222"));
    }
}
