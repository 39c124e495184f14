/*
 * Posts one notification per chat under tag "fn" with id jid.hashCode(). Because the button
 * broadcasts carry only that id, two maps lead from it back to the chat's jid and reply mode.
 * showNotification fills the maps; getTitle, isReplyEnabled and sendReply read them when a button
 * comes back; dismissNotification clears both and cancels the notification. The maps live only in
 * memory, in the singleton.
 */
package com.beldazo.chatheads;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableStringBuilder;

import com.beldazo.chatheads.cache.CacheEntry;
import com.beldazo.chatheads.overlay.ChatHeadView;
import com.beldazo.chatheads.services.ChatHeadService;

import java.util.HashMap;

import robj.floating.notifications.FloatingNotificationsApi;
import support.lib.core.sp;

/**
 * The Floating Notifications mode: while that app is installed, new chats are posted as
 * notifications (which it floats) instead of heads. Their buttons broadcast
 * FloatingNotificationsApi.ACTION with the notification id and the button (1 open, 2 mark read,
 * 3 reply) back to receivers.FNReceiver.
 */
public class NotificationReplyManager {
	public static final String PACKAGE = "robj.floating.notifications";
	private static final String TAG = "fn";
	private static NotificationReplyManager instance = null;

	/**
	 * Notification id to jid; filled by showNotification, emptied by dismissNotification.
	 */
	private final HashMap<Long, String> titles = new HashMap<Long, String>();
	/**
	 * Notification id to whether the chat answers by WhatsApp.
	 */
	private final HashMap<Long, Boolean> replies = new HashMap<Long, Boolean>();

	public static synchronized NotificationReplyManager getInstance() {
		if (instance == null) instance = new NotificationReplyManager();
		return instance;
	}

	public static boolean isNotificationsAvailable() {
		return AppUtils.isPackageInstalled(PACKAGE);
	}

	private static NotificationManager manager(Context ctx) {
		return (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static PendingIntent button(Context ctx, long id, int button) {
		// setPackage limits the broadcast to this app.
		Intent intent = new Intent(FloatingNotificationsApi.ACTION).setPackage(ctx.getPackageName())
				.putExtra(FloatingNotificationsApi.EXTRA_ID, id).putExtra(FloatingNotificationsApi.EXTRA_BUTTON, button);
		// The request code (int)id * 4 + button keeps a chat's three buttons apart under
		// FLAG_UPDATE_CURRENT; id 5 gives 21, 22 and 23.
		return PendingIntent.getBroadcast(ctx, (int) id * 4 + button, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Posts or updates the chat's notification: the unread messages, or the body of the SMS that
	 * just came in. hasWhatsApp is kept as the chat's reply mode.
	 */
	public synchronized void showNotification(Context ctx, MessageStore store, CacheEntry entry, String jid, boolean hasWhatsApp, String smsBody) {
		// dismissNotification derives the same id from the jid, so it finds this entry and this
		// notification.
		long id = jid.hashCode();
		titles.put(id, jid);
		replies.put(id, hasWhatsApp);
		// An empty smsBody means the text is built from the chat's messages; any other value is
		// shown as it is.
		CharSequence text = smsBody.equals("") ? ChatHeadView.buildMessages(ctx, store, entry).toString().trim() : smsBody;
		// The "fn" tag keeps these apart from MessageNotifier's notifications, which are tagged by
		// jid.
		manager(ctx).notify(TAG, (int) id, new NotificationCompat.Builder(ctx).setSmallIcon(R.drawable.ic_launcher_not)
				.setContentTitle(entry.label).setContentText(text).setStyle(new NotificationCompat.BigTextStyle().bigText(text))
				.setWhen(System.currentTimeMillis()).setContentIntent(button(ctx, id, 1))
				.addAction(0, ctx.getString(sp.getInstance(ctx).getBoolean("SP_fnopenwa") ? R.string.openwa_fn : R.string.popupchat), button(ctx, id, 1))
				.addAction(0, ctx.getString(R.string.markread), button(ctx, id, 2))
				.addAction(0, String.format(ctx.getString(R.string.fn_reply), entry.label), button(ctx, id, 3)).build());
	}

	/** The chat of a notification id, "" when there is none. */
	public synchronized String getTitle(long id) {
		String jid = titles.get(id);
		return jid == null ? "" : jid;
	}

	public synchronized boolean isReplyEnabled(long id) {
		// An id that was never shown, or was already dismissed, answers false.
		return Boolean.TRUE.equals(replies.get(id));
	}

	/** Opens the quick reply window for the chat of the notification. */
	public void sendReply(Context ctx, long id) {
		String jid = getTitle(id);
		MessageStore store = AppUtils.isWhatsAppEnabled(ctx) ? MessageStore.getInstance(ctx) : null;
		CacheEntry entry = ChatHeadView.loadChatInfo(store, jid);
		// When loadChatInfo finds nothing, the tap is ignored.
		if (entry == null) return;
		QuickReplyOverlay.init(ctx, jid, isReplyEnabled(id), entry.flagged, String.format(ctx.getString(R.string.fn_reply), entry.label),
				ChatHeadView.buildMessages(ctx, store, entry), true, ChatHeadService.getManager());
	}

	public synchronized void dismissNotification(String jid) {
		long id = jid.hashCode();
		titles.remove(id);
		replies.remove(id);
		manager(App.getInstance()).cancel(TAG, (int) id);
	}
}
