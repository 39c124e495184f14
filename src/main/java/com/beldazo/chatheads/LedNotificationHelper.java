/*
 * Posts or cancels one fixed-id notification whose purpose is the LED colour. showLedNotification
 * picks the colour, lastColor keeps it for reapplyLed, and cancelLedNotification clears both.
 * lastColor is static and is lost when the process ends.
 */
package com.beldazo.chatheads;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.beldazo.chatheads.actions.ContactSettings;

import support.lib.core.sp;

/**
 * Lights the notification LED for new messages through a quiet notification of its own. The
 * colour is the contact's, else SP_ledc (SP_ledcg for groups); black means no LED.
 */
public class LedNotificationHelper {
	private static final int ID = 135;
	/** The colour shown now, 0 when the LED is off. */
	private static int lastColor = 0;

	private static NotificationManager manager(Context ctx) {
		return (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static void post(Context ctx, int color) {
		// With SP_ledfix the old notification goes first, so the LED starts again.
		if (sp.getInstance(ctx).getBoolean("SP_ledfix")) manager(ctx).cancel(ID);
		// The same ID every time makes a new message replace the old notification instead of
		// adding one. The lights blink 1000 ms on and 2000 ms off, at minimum priority.
		manager(ctx).notify(ID, new NotificationCompat.Builder(ctx).setSmallIcon(R.drawable.ic_launcher_not)
				.setContentTitle(ctx.getString(R.string.app_name)).setLights(color, 1000, 2000)
				.setPriority(NotificationCompat.PRIORITY_MIN).build());
	}

	public static void showLedNotification(Context ctx, String jid) {
		// A contact colour of 0 means none is set, so the global setting applies.
		int color = ContactSettings.load(ctx, jid).ledColor;
		if (color == 0) color = sp.getInstance(ctx).getInt(AppUtils.isGroupJid(jid) ? "SP_ledcg" : "SP_ledc");
		// The alpha byte is ignored: opaque black 0xff000000 masks to 0 and turns the LED off.
		if ((color & 0xffffff) == 0) {
			cancelLedNotification(ctx);
			return;
		}
		lastColor = color;
		post(ctx, color);
	}

	/** Lights the last colour again after another app's notification reset the LED. */
	public static void reapplyLed() {
		if (lastColor != 0) post(App.getInstance(), lastColor);
	}

	public static void cancelLedNotification(Context ctx) {
		lastColor = 0;
		manager(ctx).cancel(ID);
	}
}
