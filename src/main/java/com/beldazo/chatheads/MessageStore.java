/*
 * Gives the rest of the app read and write access to WhatsApp's message and contact databases,
 * which the app cannot open directly. open copies them with root into the cache folder and the
 * queries run on those copies. Writing methods change the copy of msgstore.db and then call save
 * to push it back. The database methods are synchronized on the single instance, so one method's
 * copy is not refreshed under another. Read failures reach the caller as empty lists, false or "".
 */
package com.beldazo.chatheads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.beldazo.chatheads.contacts.AliasUtil;
import com.beldazo.chatheads.contacts.ContactEntry;
import com.beldazo.chatheads.contacts.ConversationItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import support.lib.core.Root;
import support.lib.core.sp;

/**
 * WhatsApp's own store, reached through the root shell. WhatsApp's data folder (setting SP_wadir,
 * by default its folder on the device) holds databases/msgstore.db (messages: _id,
 * key_remote_jid, key_from_me, key_id, status, data, timestamp, media_wa_type, media_size,
 * media_name, remote_resource, raw_data, latitude, longitude; chat_list: key_remote_jid,
 * message_table_id, subject, last_read_message_table_id, unseen_message_count),
 * databases/wa.db (wa_contacts: jid, display_name, is_whatsapp_user) and files/Avatars/JID.j.
 * The databases are copied into the app's cache folder and read there; changes are made on the
 * copy and written back with save(). Timestamps are WhatsApp's milliseconds.
 */
public class MessageStore {
	public static final String DEFAULT_DIR = "/data/data/com.whatsapp";
	/**
	 * The index is WhatsApp's media_wa_type: 0 text, 1 image, 2 audio, 3 video, 4 contact, 5
	 * location. The enum's own order differs and is not used for this.
	 */
	private static final MessageType[] TYPES = {MessageType.TEXT, MessageType.IMAGE, MessageType.AUDIO, MessageType.VIDEO, MessageType.CONTACT, MessageType.LOCATION};
	/**
	 * Also indexed by media_wa_type; only 1 to 3 have a media folder, so index 0 is null.
	 */
	private static final String[] MEDIA_DIRS = {null, "WhatsApp Images", "WhatsApp Audio", "WhatsApp Video"};
	/**
	 * records reads these by position (0 _id through 12 longitude), and getHistory splits the
	 * string on ", ", so the order and the separator must stay as they are.
	 */
	private static final String COLUMNS = "_id, key_remote_jid, key_from_me, status, data, timestamp, media_wa_type, media_size, media_name, remote_resource, raw_data, latitude, longitude";
	private static MessageStore instance = null;

	private final Context context;
	/**
	 * Time of the last copy, shared by both database files.
	 */
	private long copyTime = 0;

	private MessageStore(Context context) {
		this.context = context;
	}

	public static synchronized MessageStore getInstance(Context ctx) {
		if (instance == null) instance = new MessageStore(ctx.getApplicationContext());
		return instance;
	}

	/** WhatsApp's data folder. */
	static String waDir() {
		String dir = sp.getInstance(App.getInstance()).getString("SP_wadir");
		return dir.equals("") ? DEFAULT_DIR : dir;
	}

	private File local(String db) {
		return new File(context.getCacheDir(), db);
	}

	/**
	 * Opens the copy of one database. The copies are taken again when they are older than a
	 * second; null when WhatsApp's database could not be read.
	 */
	private SQLiteDatabase open(String db, boolean write) {
		// Both databases are copied together, so a second open within the same second reuses the
		// fresh copies.
		if (System.currentTimeMillis() - copyTime > 1000) {
			String src = waDir() + "/databases/";
			String dst = context.getCacheDir().getPath() + "/";
			// The root shell copies the files and opens their permissions so this app's process
			// can open them; because the commands are joined with ;, chmod runs even when a cp
			// fails.
			Root.runSuCommand("cp -f '" + src + "msgstore.db' '" + dst + "msgstore.db'; cp -f '" + src + "wa.db' '" + dst + "wa.db'; chmod 666 '" + dst + "msgstore.db' '" + dst + "wa.db'", true);
			copyTime = System.currentTimeMillis();
		}
		// With no copy in the cache there is nothing to open.
		if (!local(db).exists()) return null;
		try {
			return SQLiteDatabase.openDatabase(local(db).getPath(), null, write ? SQLiteDatabase.OPEN_READWRITE : SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			return null;
		}
	}

	/** Runs one query on msgstore.db; null when it cannot be read. */
	private Cursor query(SQLiteDatabase db, String sql, String... args) {
		// A null database gives a null cursor instead of an exception, and callers treat a null
		// cursor as no rows.
		try {
			return db == null ? null : db.rawQuery(sql, args);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The id of the chat's last read message, or 0 for a chat without a chat_list row, so that
	 * every message then counts as unread. Query errors propagate to the caller.
	 */
	private static long lastRead(SQLiteDatabase db, String jid) {
		Cursor c = db.rawQuery("SELECT last_read_message_table_id FROM chat_list WHERE key_remote_jid = ?", new String[]{jid});
		long id = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		return id;
	}

	/** Reads the rows of a cursor over COLUMNS; received rows up to lastRead count as read. */
	private static ArrayList<ConversationItem> records(Cursor c, long lastRead) {
		ArrayList<ConversationItem> list = new ArrayList<ConversationItem>();
		if (c == null) return list;
		while (c.moveToNext()) {
			String jid = c.getString(1);
			int t = c.getInt(6);
			MessageType type = t >= 0 && t < TYPES.length ? TYPES[t] : MessageType.TEXT;
			String text = c.isNull(4) ? "" : c.getString(4);
			// A location without text is shown as "latitude,longitude" from columns 11 and 12.
			if (type == MessageType.LOCATION && text.equals("")) text = c.getDouble(11) + "," + c.getDouble(12);
			ChatRecord.MediaFile media = null;
			// Only image, audio and video rows with a media_name get a file. Type 1 with name
			// a.jpg maps to WhatsApp/Media/WhatsApp Images/a.jpg on external storage.
			if (t > 0 && t < MEDIA_DIRS.length && !c.isNull(8))
				media = new ChatRecord.MediaFile(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/" + MEDIA_DIRS[t] + "/" + c.getString(8)).getPath());
			boolean group = AppUtils.isGroupJid(jid);
			// In groups the sender is remote_resource (or ""); in single chats it is the chat jid
			// itself. For status 6 rows the fourth argument comes from media_size, otherwise it is
			// 0.
			ChatRecord r = new ChatRecord(c.getInt(2) == 1, c.getInt(3), c.getLong(5), c.getInt(3) == 6 ? c.getLong(7) : 0, group,
					group ? (c.isNull(9) ? "" : c.getString(9)) : jid, type, media, text);
			// Own messages always count as read; with lastRead 40, a received row with _id 41 is
			// unread.
			r.read = r.fromMe || c.getLong(0) <= lastRead;
			r.thumbnail = c.isNull(10) ? null : c.getBlob(10);
			list.add(new ConversationItem(r));
		}
		// The cursor is closed here, so callers hand it over and must not use it afterwards.
		c.close();
		return list;
	}

	/**
	 * Received messages newer than since, as timestamp to chat jid. With unreadOnly, only those
	 * after the chat's last read message. Group notices (status 6) are left out.
	 */
	public synchronized HashMap<Long, String> getNewMessages(long since, boolean unreadOnly) {
		// Keyed by timestamp, so two messages with the same timestamp leave a single entry.
		HashMap<Long, String> result = new HashMap<Long, String>();
		SQLiteDatabase db = open("msgstore.db", false);
		// The LEFT JOIN keeps chats without a chat_list row, and IFNULL then treats them as read
		// up to 0, so all their received messages count as unread.
		Cursor c = query(db, "SELECT m.timestamp, m.key_remote_jid FROM messages m LEFT JOIN chat_list l ON l.key_remote_jid = m.key_remote_jid"
				+ " WHERE m.key_from_me = 0 AND m.status != 6 AND m.timestamp > ?" + (unreadOnly ? " AND m._id > IFNULL(l.last_read_message_table_id, 0)" : ""),
				String.valueOf(since));
		while (c != null && c.moveToNext()) result.put(c.getLong(0), c.getString(1));
		if (c != null) c.close();
		if (db != null) db.close();
		return result;
	}

	public synchronized boolean hasMessages(String jid) {
		SQLiteDatabase db = open("msgstore.db", false);
		Cursor c = query(db, "SELECT 1 FROM messages WHERE key_remote_jid = ? LIMIT 1", jid);
		boolean found = c != null && c.moveToFirst();
		if (c != null) c.close();
		if (db != null) db.close();
		return found;
	}

	/** The unread received messages of a chat, newest first. */
	public synchronized ArrayList<ConversationItem> getMessages(String jid) {
		SQLiteDatabase db = open("msgstore.db", false);
		ArrayList<ConversationItem> list = new ArrayList<ConversationItem>();
		try {
			// The _id filter already leaves only unread rows, so records gets lastRead 0 and marks
			// them all unread. Any error leaves the list empty.
			if (db != null) list = records(db.rawQuery("SELECT " + COLUMNS + " FROM messages WHERE key_remote_jid = ? AND key_from_me = 0 AND status != 6 AND _id > ? ORDER BY timestamp DESC",
					new String[]{jid, String.valueOf(lastRead(db, jid))}), 0);
		} catch (Exception e) {
		}
		if (db != null) db.close();
		return list;
	}

	/** Up to limit messages of a chat older than before, newest first. */
	public synchronized ArrayList<ConversationItem> getHistory(String jid, long before, int limit) {
		SQLiteDatabase db = open("msgstore.db", false);
		ArrayList<ConversationItem> list = new ArrayList<ConversationItem>();
		try {
			// Unlike getMessages, the history includes own messages and status 6 rows, and read
			// state is set against the chat's real lastRead.
			if (db != null) list = records(db.query("messages", COLUMNS.split(", "), "key_remote_jid = ? AND timestamp < ?",
					new String[]{jid, String.valueOf(before)}, null, null, "timestamp DESC", String.valueOf(limit)), lastRead(db, jid));
		} catch (Exception e) {
		}
		if (db != null) db.close();
		return list;
	}

	/** WhatsApp's chats (with the group subject or contact name and the last message time). */
	public synchronized ArrayList<ContactEntry> getEntries() {
		HashMap<String, String> names = contactNames();
		ArrayList<ContactEntry> list = new ArrayList<ContactEntry>();
		SQLiteDatabase db = open("msgstore.db", false);
		Cursor c = query(db, "SELECT key_remote_jid, subject, (SELECT MAX(timestamp) FROM messages m WHERE m.key_remote_jid = l.key_remote_jid) FROM chat_list l");
		while (c != null && c.moveToNext()) {
			// Groups use the chat_list subject; other chats use the wa.db display name, which is
			// null for a jid missing from WhatsApp's address book.
			ContactEntry e = new ContactEntry(c.isNull(1) ? names.get(c.getString(0)) : c.getString(1), null, c.getString(0), true);
			e.lastMessage = c.getLong(2);
			list.add(e);
		}
		if (c != null) c.close();
		if (db != null) db.close();
		return list;
	}

	/** jid to display name of WhatsApp's address book (wa.db). */
	private HashMap<String, String> contactNames() {
		HashMap<String, String> names = new HashMap<String, String>();
		SQLiteDatabase db = open("wa.db", false);
		Cursor c = query(db, "SELECT jid, display_name FROM wa_contacts WHERE display_name IS NOT NULL");
		while (c != null && c.moveToNext()) names.put(c.getString(0), c.getString(1));
		if (c != null) c.close();
		if (db != null) db.close();
		return names;
	}

	/** The chats plus every WhatsApp user of WhatsApp's address book without a chat. */
	public synchronized ArrayList<ContactEntry> getContacts() {
		ArrayList<ContactEntry> list = getEntries();
		ArrayList<String> jids = new ArrayList<String>();
		// Address-book users who already have a chat are skipped by jid, so each jid appears once.
		for (ContactEntry e : list) jids.add(e.jid);
		SQLiteDatabase db = open("wa.db", false);
		Cursor c = query(db, "SELECT jid, display_name FROM wa_contacts WHERE is_whatsapp_user = 1");
		while (c != null && c.moveToNext()) {
			if (!jids.contains(c.getString(0))) list.add(new ContactEntry(c.getString(1), null, c.getString(0), true));
		}
		if (c != null) c.close();
		if (db != null) db.close();
		return list;
	}

	/** WhatsApp's name of a contact or group, "" when it has none. */
	public synchronized String getContactName(String jid) {
		// WhatsApp's address book wins over a group subject in chat_list.
		String name = contactNames().get(jid);
		if (name != null) return name;
		SQLiteDatabase db = open("msgstore.db", false);
		Cursor c = query(db, "SELECT subject FROM chat_list WHERE key_remote_jid = ? AND subject IS NOT NULL", jid);
		name = c != null && c.moveToFirst() ? c.getString(0) : "";
		if (c != null) c.close();
		if (db != null) db.close();
		return name;
	}

	/** The jid of the contact with the given (spoken) name, "" when there is none. */
	public String findJid(String name) {
		// Not synchronized itself; getContacts takes the lock. Both names are normalized with
		// AliasUtil, and the first contact whose normalized name matches wins.
		if (name == null) return "";
		String wanted = AliasUtil.normalize(name);
		for (ContactEntry e : getContacts()) {
			if (AliasUtil.normalize(e.name).equals(wanted)) return e.jid;
		}
		return "";
	}

	/** Marks every message of the chat read and clears its unseen count. */
	public synchronized void markAsRead(String jid) {
		SQLiteDatabase db = open("msgstore.db", true);
		if (db == null) return;
		// last_read is set to the chat's highest message id, or 0 when it has none; a chat without
		// a chat_list row is left untouched.
		db.execSQL("UPDATE chat_list SET last_read_message_table_id = IFNULL((SELECT MAX(_id) FROM messages WHERE key_remote_jid = ?), 0), unseen_message_count = 0 WHERE key_remote_jid = ?",
				new Object[]{jid, jid});
		db.close();
		// Until save writes it back, the change exists only in the cache copy.
		save();
	}

	/** Clears WhatsApp's unseen count of one chat, or of all chats when jid is null. */
	public synchronized void removeNotifications(String jid) {
		SQLiteDatabase db = open("msgstore.db", true);
		if (db == null) return;
		if (jid == null) db.execSQL("UPDATE chat_list SET unseen_message_count = 0");
		else db.execSQL("UPDATE chat_list SET unseen_message_count = 0 WHERE key_remote_jid = ?", new Object[]{jid});
		db.close();
		save();
	}

	/** Writes the changed copy of msgstore.db back into WhatsApp's folder. */
	public synchronized void save() {
		// Redirecting with cat rewrites WhatsApp's existing file in place, so the file keeps its
		// owner and mode.
		if (local("msgstore.db").exists())
			Root.runSuCommand("cat '" + local("msgstore.db").getPath() + "' > '" + waDir() + "/databases/msgstore.db'", true);
	}

	/**
	 * Queues the text as an outgoing WhatsApp message (status 4, waiting for the server) in each
	 * chat, optionally marks the chats read, writes the store back and restarts WhatsApp so it
	 * sends what waits.
	 */
	public synchronized void sendMessage(ArrayList<String> jids, String text, boolean markRead) {
		SQLiteDatabase db = open("msgstore.db", true);
		if (db == null) return;
		long now = System.currentTimeMillis();
		for (int i = 0; i < jids.size(); i++) {
			String jid = jids.get(i);
			ContentValues v = new ContentValues();
			v.put("key_remote_jid", jid);
			v.put("key_from_me", 1);
			// key_id is the send second plus the chat's 1-based position: now 7000123 gives 7000-1
			// and 7000-2 for two chats, which keeps the ids of one send apart.
			v.put("key_id", (now / 1000) + "-" + (i + 1));
			v.put("status", 4);
			v.put("data", text);
			v.put("timestamp", now);
			v.put("media_wa_type", 0);
			long id = db.insert("messages", null, v);
			ContentValues chat = new ContentValues();
			chat.put("message_table_id", id);
			if (markRead) {
				chat.put("last_read_message_table_id", id);
				chat.put("unseen_message_count", 0);
			}
			// A chat with no chat_list row gets one, so either way the chat's message_table_id
			// points at the new row.
			if (db.update("chat_list", chat, "key_remote_jid = ?", new String[]{jid}) == 0) {
				chat.put("key_remote_jid", jid);
				db.insert("chat_list", null, chat);
			}
		}
		// The database is closed before save so that the file cat copies holds the inserts.
		db.close();
		save();
		// WhatsApp is killed through root only after the store is written back; with no database,
		// nothing is queued or restarted.
		Root.Execute("pkill com.whatsapp");
		Root.pExecute();
	}

	/** WhatsApp's own avatar file of a contact. */
	public static File getAvatarFile(String jid) {
		return new File(waDir() + "/files/Avatars/" + jid + ".j");
	}

	/** The app's copy of the avatar, taken by getContactIcon. */
	public static File getFallbackAvatarFile(String jid) {
		return new File(App.getInstance().getCacheDir(), jid + ".j");
	}

	/**
	 * Copies the contact's avatar out of WhatsApp's folder and decodes it, scaled to size when
	 * size is above 0. large tells whether it is at least the chat-head size.
	 */
	public static ContactIcon getContactIcon(String jid, int size) {
		File copy = getFallbackAvatarFile(jid);
		// The old copy is removed first and chmod runs only after a successful cp. A failed copy
		// therefore leaves no file and gives an empty icon rather than a stale one.
		Root.runSuCommand("rm -f '" + copy.getPath() + "'; cp -f '" + getAvatarFile(jid).getPath() + "' '" + copy.getPath() + "' && chmod 666 '" + copy.getPath() + "'", true);
		Bitmap bmp = copy.exists() ? BitmapFactory.decodeFile(copy.getPath()) : null;
		if (bmp == null) return new ContactIcon(null, false);
		// large is measured on the original bitmap against SP_everyonemodesize, before scaling; a
		// 96x64 avatar with a setting of 80 is not large.
		boolean large = Math.min(bmp.getWidth(), bmp.getHeight()) >= sp.getInstance(App.getInstance()).getInt("SP_everyonemodesize");
		// A non-square bitmap is stretched to size by size; size 0 keeps the original.
		if (size > 0 && (bmp.getWidth() != size || bmp.getHeight() != size)) bmp = Bitmap.createScaledBitmap(bmp, size, size, true);
		return new ContactIcon(bmp, large);
	}
}
