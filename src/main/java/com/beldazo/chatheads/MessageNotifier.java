/*
 * Turns an incoming message into the signals the user sees. playAlert resolves sound and vibration
 * from the contact's ContactSettings and falls back to the shared preferences. postNotification
 * builds a notification whose Wear actions all broadcast to WearReceiver. Every chat uses the pair
 * (jid, ID) as tag and id, so a newer post, an error notice from showError and clear all act on
 * the same single notification of that chat. The methods are static and keep no state of their
 * own.
 */
package com.beldazo.chatheads;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.text.SpannableStringBuilder;

import com.beldazo.chatheads.actions.ChatSource;
import com.beldazo.chatheads.actions.ContactSettings;
import com.beldazo.chatheads.contacts.SmsContacts;
import com.beldazo.chatheads.receivers.WearReceiver;

import java.util.ArrayList;

import support.lib.core.sp;

/**
 * The app's message notifier: the alert (sound and vibration) of a new message, the per-contact
 * status-bar notification that carries the Android Wear actions, and error notices in its place.
 * A contact's own sound and vibration settings win over the global ones; "" means global,
 * "null" means none.
 */
public class MessageNotifier {
	/**
	 * Vibrator.vibrate reads this as alternating off and on times in milliseconds: start at once,
	 * then two 300 ms pulses with a 200 ms gap. It is used when a stored pattern has no digits.
	 */
	public static final long[] VIBRATION_PATTERN = {0, 300, 200, 300};
	/** Notifications of a chat are posted under this id with the jid as tag. */
	private static final int ID = 134;

	private static NotificationManager manager(Context ctx) {
		return (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** A stored pattern as a vibration pattern: null for "null", the default for "". */
	private static long[] decode(String pattern) {
		if (pattern.equals("null")) return null;
		ArrayList<Long> values = new ArrayList<Long>();
		// Any run of non-digits separates values, so "0, 500,250" gives 0, 500, 250; a leading
		// separator yields an empty first part, which is skipped.
		for (String part : pattern.split("[^0-9]+")) {
			if (!part.equals("")) values.add(Long.parseLong(part));
		}
		// Covers "" and any string without digits.
		if (values.isEmpty()) return VIBRATION_PATTERN;
		long[] result = new long[values.size()];
		for (int i = 0; i < result.length; i++) result[i] = values.get(i);
		return result;
	}

	/** Plays the sound and vibration for a new message of the contact (or group). */
	public static void playAlert(Context ctx, String jid) {
		ContactSettings settings = ContactSettings.load(ctx, jid);
		sp prefs = sp.getInstance(ctx);
		boolean group = AppUtils.isGroupJid(jid);
		// A contact value of "" defers to the global sound, which has separate keys for groups;
		// "null" from either source means silence.
		String sound = settings.soundUri.equals("") ? prefs.getString(group ? "SP_soundurig" : "SP_sounduri") : settings.soundUri;
		if (!sound.equals("null")) {
			// An empty or "DEFAULT" value plays the system notification sound; anything else is
			// parsed as a ringtone URI.
			Ringtone ringtone = RingtoneManager.getRingtone(ctx, sound.equals("") || sound.equals("DEFAULT") ? Settings.System.DEFAULT_NOTIFICATION_URI : Uri.parse(sound));
			if (ringtone != null) {
				ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
				ringtone.play();
			}
		}
		String pattern = settings.vibrationPattern;
		// With the contact on "", the global switch decides: off gives "null" (no vibration), on
		// gives the global pattern, which decode turns into the default when it is empty.
		if (pattern.equals("")) pattern = prefs.getBoolean(group ? "SP_vibrationg" : "SP_vibration") ? prefs.getString(group ? "SP_vibrationpag" : "SP_vibrationpa") : "null";
		long[] vibration = decode(pattern);
		Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		// Repeat index -1 plays the pattern once; a null service is skipped.
		if (vibration != null && vibrator != null) vibrator.vibrate(vibration, -1);
	}

	/**
	 * Builds one Wear action whose broadcast carries the chat, the action number and the message
	 * text for WearReceiver. A null choices list gives no input field; an empty list gives free
	 * input without canned answers.
	 */
	private static NotificationCompat.Action wearAction(Context ctx, String jid, String label, int action, boolean whatsApp, String received, int title, int inputLabel, ArrayList choices) {
		Intent intent = new Intent(ctx, WearReceiver.class).putExtra("jid", jid).putExtra("name", label).putExtra("a", action)
				.putExtra("cs", (whatsApp ? ChatSource.WHATSAPP : ChatSource.SMS).ordinal()).putExtra("receivedtext", received);
		// The request code jid.hashCode() * 4 + action keeps a chat's four actions apart, so
		// FLAG_UPDATE_CURRENT only replaces the extras of the same action; a hash of 10 gives
		// codes 40 to 43.
		PendingIntent pi = PendingIntent.getBroadcast(ctx, jid.hashCode() * 4 + action, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(R.drawable.ic_launcher_not, ctx.getString(title), pi);
		if (choices != null) {
			builder.addRemoteInput(new RemoteInput.Builder(Intent.EXTRA_TEXT).setLabel(ctx.getString(inputLabel))
					.setChoices((CharSequence[]) choices.toArray(new CharSequence[choices.size()])).build());
		}
		return builder.build();
	}

	/**
	 * Posts the chat's notification with its Wear actions (while Wear is active): reply (by
	 * WhatsApp or SMS, with the contact's or the global predefined responses), mark read, and with
	 * WhatsApp's store forward and voice command.
	 */
	public static void postNotification(MessageStore store, ContactSettings settings, String jid, String label, SpannableStringBuilder messages, boolean isWhatsApp, boolean flagged, boolean hasWhatsAppItems) {
		Context ctx = App.getInstance();
		if (!App.getDefaultPreferences().getBoolean("SP_wearactive")) return;
		// The reply goes by WhatsApp only when the store is given and
		// SmsContacts.isPreferredSource picks WhatsApp for this chat; both reply labels follow
		// that choice.
		boolean whatsApp = store != null && SmsContacts.isPreferredSource(isWhatsApp || hasWhatsAppItems, flagged, jid);
		// The contact's own predefined responses replace the global SP_wearchoices list only when
		// there are any.
		ArrayList choices = settings.predefinedResponses.isEmpty() ? App.getDefaultPreferences().getStringList("SP_wearchoices") : settings.predefinedResponses;
		String received = messages.toString().trim();
		NotificationCompat.WearableExtender wear = new NotificationCompat.WearableExtender()
				.addAction(wearAction(ctx, jid, label, 1, whatsApp, received, whatsApp ? R.string.replyviawa : R.string.replyviasms, whatsApp ? R.string.replyviawa : R.string.replyviasms, choices))
				.addAction(wearAction(ctx, jid, label, 0, whatsApp, received, R.string.markread, 0, null));
		if (store != null) {
			wear.addAction(wearAction(ctx, jid, label, 2, whatsApp, received, R.string.wear_forward, R.string.wear_forward_info, new ArrayList()))
					.addAction(wearAction(ctx, jid, label, 3, whatsApp, received, R.string.wear_googlenow, R.string.wear_googlenowcmd_info, new ArrayList()));
		}
		// Tag jid with ID replaces the chat's earlier notification instead of stacking;
		// auto-cancel removes it when it is tapped.
		manager(ctx).notify(jid, ID, new NotificationCompat.Builder(ctx).setSmallIcon(R.drawable.ic_launcher_not).setContentTitle(label)
				.setContentText(received).setStyle(new NotificationCompat.BigTextStyle().bigText(received))
				.setWhen(System.currentTimeMillis()).setAutoCancel(true).extend(wear).build());
	}

	/** Shows an error notice (e.g. a Wear reply that failed) in place of the chat's notification. */
	public static void showError(String jid, String name, String text) {
		Context ctx = App.getInstance();
		manager(ctx).notify(jid, ID, new NotificationCompat.Builder(ctx).setSmallIcon(R.drawable.ic_launcher_not).setContentTitle(name)
				.setContentText(text).setWhen(System.currentTimeMillis()).setAutoCancel(true).build());
	}

	/** Removes the chat's notification. */
	public static void clear(String jid) {
		manager(App.getInstance()).cancel(jid, ID);
	}
}
