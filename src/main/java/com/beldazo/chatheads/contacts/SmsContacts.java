/*
 * Reads and writes the system SMS store and joins it with MessageStore's WhatsApp data for the
 * chat views and contact pickers. Provider queries filter only by date, type and read state; the
 * per-contact address filter runs in Java through sameContact, so every per-contact reader goes
 * through query. Contact lists come from getContacts, which keys everyone by normalized number,
 * and conversations from getConversationRange, which pages both sources by time. Provider failures
 * are swallowed and yield empty results, while sendSms alone reports failure through its return
 * value.
 */
package com.beldazo.chatheads.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.MessageNotifier;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.actions.ChatSource;
import com.beldazo.chatheads.cache.CacheEntry;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Vector;

import support.lib.core.sp;

/**
 * SMS through the system SMS provider (content://sms) and SmsManager, names and photos through
 * the contacts' phone lookup, and conversations merged with WhatsApp's. Addresses are matched by
 * their contact key (AppUtils.normalizeNumber), so any spelling of a number finds its messages.
 */
public class SmsContacts {
    private static final Uri SMS = Uri.parse("content://sms");
    /**
     * query reads these columns by position (0 id, 1 type, 2 date, 3 address, 4 body), so their
     * order must not change.
     */
    private static final String[] COLUMNS = {Telephony.Sms._ID, Telephony.Sms.TYPE, Telephony.Sms.DATE, Telephony.Sms.ADDRESS, Telephony.Sms.BODY};
    /**
     * When appended to a selection, it needs DRAFT as the last argument to fill its placeholder.
     */
    private static final String NO_DRAFTS = " AND " + Telephony.Sms.TYPE + " != ?";
    private static final String DRAFT = String.valueOf(Telephony.Sms.MESSAGE_TYPE_DRAFT);

    /**
     * Orders by time, descending, with explicit comparisons instead of subtraction, so large long
     * timestamps never overflow an int result; for times 5 and 9, compare gives 1 and 9 sorts
     * first.
     */
    private static final Comparator<ConversationItem> NEWEST_FIRST = new Comparator<ConversationItem>() {
        @Override
        public int compare(ConversationItem a, ConversationItem b) {
            return a.getTime() < b.getTime() ? 1 : (a.getTime() > b.getTime() ? -1 : 0);
        }
    };

    /**
     * Both sides are normalized before comparing, so two spellings of one number match; a null on
     * either side never matches.
     */
    private static boolean sameContact(String address, String key) {
        return address != null && key != null && AppUtils.normalizeNumber(address).equals(AppUtils.normalizeNumber(key));
    }

    /** The SMS of one contact that match selection, newest first, at most limit (0: all). */
    private static ArrayList<SmsRecord> query(Context ctx, String key, String selection, String[] args, int limit) {
        ArrayList<SmsRecord> list = new ArrayList<SmsRecord>();
        Cursor c = null;
        try {
            // The selection cannot filter by contact because stored addresses vary in spelling, so
            // rows of every contact come back and the contact filter runs below. A failed query
            // leaves c null and the result empty.
            c = ctx.getContentResolver().query(SMS, COLUMNS, selection, args, Telephony.Sms.DATE + " DESC");
        } catch (Exception e) {
        }
        // The limit counts matching rows only and is checked before moving on, so with limit 20
        // the cursor stops right after the twentieth match; limit 0 reads to the end.
        while (c != null && (limit == 0 || list.size() < limit) && c.moveToNext()) {
            // Any type other than inbox, such as sent or outbox, counts as sent by the user.
            if (sameContact(c.getString(3), key))
                list.add(new SmsRecord(c.getInt(0), c.getInt(1) != Telephony.Sms.MESSAGE_TYPE_INBOX, c.getLong(2), c.getString(3), c.getString(4)));
        }
        if (c != null) c.close();
        return list;
    }

    /** The address-book contact of a number (name and id), or an unnamed entry. */
    private static ContactEntry lookup(Context ctx, String number) {
        // Starts as an unnamed entry with contactId -1, which callers get when no contact matches
        // or the lookup fails.
        ContactEntry entry = new ContactEntry("", number, null, false);
        Cursor c = null;
        try {
            c = ctx.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (c != null && c.moveToFirst()) {
                entry.contactId = c.getLong(0);
                // A contact without a display name keeps the empty name, never null.
                entry.name = c.getString(1) == null ? "" : c.getString(1);
            }
        } catch (Exception e) {
        }
        if (c != null) c.close();
        return entry;
    }

    public static ArrayList<SmsRecord> getSmsNewerThan(Context ctx, String number, long timestamp) {
        return query(ctx, number, Telephony.Sms.DATE + " > ?" + NO_DRAFTS, new String[]{String.valueOf(timestamp), DRAFT}, 0);
    }

    /** The unread received SMS of a contact, newest first. */
    public static ArrayList<ConversationItem> getUnreadSms(Context ctx, String jid) {
        ArrayList<ConversationItem> items = new ArrayList<ConversationItem>();
        // Only received rows whose read flag is 0 are selected.
        for (SmsRecord m : query(ctx, jid, Telephony.Sms.TYPE + " = ? AND " + Telephony.Sms.READ + " = ?",
                new String[]{String.valueOf(Telephony.Sms.MESSAGE_TYPE_INBOX), "0"}, 0)) {
            items.add(new ConversationItem(m));
        }
        return items;
    }

    public static void markAsRead(Context ctx, String number) {
        ContentValues read = new ContentValues();
        read.put(Telephony.Sms.READ, 1);
        // Selects unread rows of any type, then updates them one at a time by id, since the
        // address cannot be matched in SQL; a failed update skips only that row.
        for (SmsRecord m : query(ctx, number, Telephony.Sms.READ + " = ?", new String[]{"0"}, 0)) {
            try {
                ctx.getContentResolver().update(SMS, read, Telephony.Sms._ID + " = ?", new String[]{String.valueOf(m.id)});
            } catch (Exception e) {
            }
        }
    }

    /** Writes a received SMS into the inbox (when the broadcast was taken from the SMS app). */
    public static void saveReceivedSms(Context ctx, String address, String body, long timestamp) {
        ContentValues v = new ContentValues();
        v.put(Telephony.Sms.ADDRESS, address);
        v.put(Telephony.Sms.BODY, body);
        v.put(Telephony.Sms.DATE, timestamp);
        // Stored as an unread inbox row, so getUnreadSms and markAsRead pick it up.
        v.put(Telephony.Sms.READ, 0);
        v.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
        try {
            ctx.getContentResolver().insert(SMS, v);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the text to the number of a contact key. Below API 19 the sent message is written to
     * the provider here; newer systems write it themselves.
     */
    public static boolean sendSms(Context ctx, String number, String text) {
        try {
            // The contact key is turned back into a dialable number, and that same number is
            // stored with the sent row.
            String to = AppUtils.toPhoneNumber(number);
            SmsManager manager = SmsManager.getDefault();
            // divideMessage splits long text into parts sent as one multipart message; no sent or
            // delivery intents are passed, so true only means the send was handed over without an
            // exception.
            manager.sendMultipartTextMessage(to, null, manager.divideMessage(text), null, null);
            if (Build.VERSION.SDK_INT < 19) {
                ContentValues v = new ContentValues();
                v.put(Telephony.Sms.ADDRESS, to);
                v.put(Telephony.Sms.BODY, text);
                v.put(Telephony.Sms.DATE, System.currentTimeMillis());
                v.put(Telephony.Sms.READ, 1);
                v.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_SENT);
                ctx.getContentResolver().insert(SMS, v);
            }
            return true;
        } catch (Exception e) {
            // Any exception from converting, sending or storing ends here as false.
            return false;
        }
    }

    /**
     * A chat was read or answered: its SMS are marked read, its WhatsApp messages too when
     * markWhatsApp is set. With markRead (a "mark read" action from the menu, Floating
     * Notifications or Wear) the app's notification of the chat is cleared and the action counted.
     */
    public static void onChatOpened(Context ctx, String jid, boolean markWhatsApp, boolean fromNotification, boolean fromWear, boolean markRead) {
        // SMS are always marked read, whatever the flags say.
        markAsRead(ctx, jid);
        if (markWhatsApp && AppUtils.isWhatsAppEnabled(ctx)) MessageStore.getInstance(ctx).markAsRead(jid);
        if (markRead) {
            MessageNotifier.clear(jid);
            EasyTracker tracker = EasyTracker.getInstance(ctx);
            // fromNotification wins over fromWear when both are set; the chosen string is sent as
            // the screen name of the app-view hit.
            tracker.set("&cd", ctx.getString(fromNotification ? R.string.analytics_screen_fnmark : (fromWear ? R.string.analytics_screen_wearmark : R.string.analytics_screen_mark)));
            tracker.send(MapBuilder.createAppView().build());
        }
    }

    /**
     * Whether to answer by WhatsApp: never when WhatsApp is not available for the chat; else as
     * SP_prefans says, and by the last message when it says so (SMS only for SMS contacts).
     */
    public static boolean isPreferredSource(boolean lastIsWhatsApp, boolean whatsAppAvailable, String jid) {
        if (!whatsAppAvailable) return false;
        // The stored int is compared with ChatSource ordinals, so reordering that enum changes
        // what saved settings mean.
        int preferred = sp.getInstance(App.getInstance()).getInt("SP_prefans");
        if (preferred == ChatSource.WHATSAPP.ordinal()) return true;
        // With SMS preferred, WhatsApp is still used for chats that AppUtils does not count as SMS
        // contacts.
        if (preferred == ChatSource.SMS.ordinal()) return !AppUtils.isSmsContact(jid);
        // Any other stored value follows the source of the last message.
        return lastIsWhatsApp;
    }

    public static boolean canUseWhatsApp(CacheEntry entry, MessageStore store, String address) {
        // A store is required; a cache entry's flag decides when an entry exists, otherwise the
        // store is asked whether the address has messages.
        return store != null && (entry != null ? entry.flagged : store.hasMessages(address));
    }

    /** The address-book name, else WhatsApp's name, else the readable key. */
    public static String findContactName(Context ctx, MessageStore store, String jid) {
        // Group jids skip the address-book lookup and go straight to WhatsApp's name.
        String name = AppUtils.isGroupJid(jid) ? "" : lookup(ctx, AppUtils.toPhoneNumber(jid)).name;
        if (name.equals("") && store != null) name = store.getContactName(jid);
        return name.equals("") ? AppUtils.getDisplayName(jid) : name;
    }

    /** The unread SMS and WhatsApp items of a chat in time order (oldest first). */
    public static ArrayList<ConversationItem> mergeConversations(Vector items, Vector extraItems) {
        ArrayList<ConversationItem> merged = new ArrayList<ConversationItem>();
        // Either vector may be null; its elements must be ConversationItems, or the sort fails
        // with a ClassCastException.
        if (items != null) merged.addAll(items);
        if (extraItems != null) merged.addAll(extraItems);
        // The reversed comparator puts the oldest first; the sort is stable, so when times are
        // equal, items come before extraItems.
        Collections.sort(merged, Collections.reverseOrder(NEWEST_FIRST));
        return merged;
    }

    public static ArrayList<ConversationItem> getConversation(Context ctx, MessageStore store, String address, int limit) {
        // -1 for both bounds means no upper time limit, so the newest messages come back.
        return getConversationRange(ctx, store, address, -1, -1, limit);
    }

    /**
     * Up to limit SMS and WhatsApp messages of a chat, newest first, older than the oldest SMS
     * and oldest WhatsApp message shown (-1: none of that kind shown, the other bound is used).
     */
    public static ArrayList<ConversationItem> getConversationRange(Context ctx, MessageStore store, String address, long oldestSms, long oldestWhatsApp, int limit) {
        // Each kind pages from its own oldest shown time, and a kind not shown yet borrows the
        // other kind's bound. For example, oldestSms -1 and oldestWhatsApp 5000 give 5000 for
        // both, and two -1 values give Long.MAX_VALUE.
        long smsBefore = oldestSms != -1 ? oldestSms : (oldestWhatsApp != -1 ? oldestWhatsApp : Long.MAX_VALUE);
        long waBefore = oldestWhatsApp != -1 ? oldestWhatsApp : (oldestSms != -1 ? oldestSms : Long.MAX_VALUE);
        ArrayList<ConversationItem> items = new ArrayList<ConversationItem>();
        // Up to limit items come from each source, so the merged list can hold up to twice limit
        // items.
        for (SmsRecord m : query(ctx, address, Telephony.Sms.DATE + " < ?" + NO_DRAFTS, new String[]{String.valueOf(smsBefore), DRAFT}, limit)) {
            items.add(new ConversationItem(m));
        }
        if (store != null) items.addAll(store.getHistory(address, waBefore, limit));
        Collections.sort(items, NEWEST_FIRST);
        // Only the newest limit items survive: limit 20 with 20 SMS and 15 WhatsApp items keeps
        // 20. The cut items are older than every returned one, so they fall below the bounds of a
        // next call that passes the oldest returned times.
        return items.size() > limit ? new ArrayList<ConversationItem>(items.subList(0, limit)) : items;
    }

    /**
     * Everyone with SMS messages (named by the address book) merged with WhatsApp's chats and
     * contacts; a person on both keeps the SMS entry with the WhatsApp entry as waContact.
     */
    public static ArrayList<ContactEntry> getContacts(Context ctx, MessageStore store) {
        // Insertion order is kept: SMS contacts in order of their newest SMS, then WhatsApp-only
        // entries in the store's order, all keyed by normalized number.
        LinkedHashMap<String, ContactEntry> contacts = new LinkedHashMap<String, ContactEntry>();
        Cursor c = null;
        try {
            // Drafts are skipped, and the newest-first order means the first row seen for a person
            // carries their latest SMS time.
            c = ctx.getContentResolver().query(SMS, new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.DATE}, Telephony.Sms.TYPE + " != ?", new String[]{DRAFT}, Telephony.Sms.DATE + " DESC");
        } catch (Exception e) {
        }
        while (c != null && c.moveToNext()) {
            // Later rows of a known key, and rows without an address, are skipped, so the address
            // book is queried once per person.
            if (c.getString(0) == null || contacts.containsKey(AppUtils.normalizeNumber(c.getString(0)))) continue;
            ContactEntry entry = lookup(ctx, c.getString(0));
            entry.lastMessage = c.getLong(1);
            contacts.put(AppUtils.normalizeNumber(c.getString(0)), entry);
        }
        if (c != null) c.close();
        if (store != null) {
            for (ContactEntry wa : store.getContacts()) {
                // The WhatsApp jid is normalized to the same key as SMS addresses, which is where
                // the two sources meet.
                String key = AppUtils.normalizeNumber(wa.jid);
                ContactEntry entry = contacts.get(key);
                if (entry == null) {
                    contacts.put(key, wa);
                } else {
                    // Merges in place: the jid makes getDisplayNumber return it, waContact points
                    // to the WhatsApp entry, the newer of the two message times wins, and
                    // WhatsApp's name fills only an empty address-book name.
                    entry.jid = wa.jid;
                    entry.waContact = wa;
                    entry.lastMessage = Math.max(entry.lastMessage, wa.lastMessage);
                    if (entry.name.equals("")) entry.name = wa.name;
                }
            }
        }
        return new ArrayList<ContactEntry>(contacts.values());
    }

    public static ArrayList<ContactEntry> sortByName(ArrayList<ContactEntry> list) {
        // Sorts a copy, so the caller's list keeps its order; names are compared ignoring case.
        ArrayList<ContactEntry> sorted = new ArrayList<ContactEntry>(list);
        Collections.sort(sorted, new Comparator<ContactEntry>() {
            @Override
            public int compare(ContactEntry a, ContactEntry b) {
                return a.getDisplayName().compareToIgnoreCase(b.getDisplayName());
            }
        });
        return sorted;
    }

    /** Newest message first. */
    public static ArrayList<ContactEntry> sortByDate(ArrayList<ContactEntry> list) {
        // Sorts a copy newest first, so entries with lastMessage 0 end up last.
        ArrayList<ContactEntry> sorted = new ArrayList<ContactEntry>(list);
        Collections.sort(sorted, new Comparator<ContactEntry>() {
            @Override
            public int compare(ContactEntry a, ContactEntry b) {
                return a.lastMessage < b.lastMessage ? 1 : (a.lastMessage > b.lastMessage ? -1 : 0);
            }
        });
        return sorted;
    }
}
