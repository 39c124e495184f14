/*
 * Listens to posted notifications. On API 19 and later it remembers the latest one from the
 * default SMS app. For WhatsApp it reads the title and text from the notification's own views,
 * screens out repeats within 15 seconds and starts ChatHeadService for new ones. State is static
 * so the static cancel methods and NotifierServiceJB's call to resetDuplicateCheck reach it;
 * instance is set only while bound, and the cancel methods do nothing otherwise.
 */
package com.beldazo.chatheads.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.beldazo.chatheads.LedNotificationHelper;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.xposed.Xposed;

import java.util.ArrayList;

import support.lib.core.sp;

/**
 * Notification listener that watches WhatsApp notifications and keeps the last WhatsApp
 * and default SMS app notification so that they can be cancelled later.
 */
public class NotifierServiceApi18 extends NotificationListenerService {

	private static boolean bound = false;
	private static NotifierServiceApi18 instance = null;
	
	private static String lastTitle = "";
	private static String lastText = "";
	private static StatusBarNotification waNotification = null;
	private static StatusBarNotification smsNotification = null;
	private static long lastNotifyTime = 0;
	public static boolean isListenerBound() {
		return bound;
	}
	
	/**
	 * NotifierServiceJB calls this when WhatsApp comes to the front, so a message identical to the
	 * last one is treated as new afterwards.
	 */
	public static void resetDuplicateCheck() {
		lastNotifyTime = 0;
		lastText = "";
		lastTitle = "";
	}
	
	public static void cancelWhatsappNotification() {
		if(instance != null && waNotification != null) {
			try {
				// The stored reference is cleared only when cancelling succeeds; on an exception
				// it is kept, so a later call can try again.
				instance.cancelNotification(waNotification.getPackageName(), waNotification.getTag(), waNotification.getId());
				waNotification = null;
			} catch(Exception ex) {}
		}
	}
	
	public static void cancelSmsNotification() {
		if(instance != null && smsNotification != null) {
			try {
				instance.cancelNotification(smsNotification.getPackageName(), smsNotification.getTag(), smsNotification.getId());
				smsNotification = null;
			} catch(Exception ex) {}
		}
	}
	
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		if(Build.VERSION.SDK_INT >= 19) {
			// Kept only if SP_showallcon is set; each new notification from the SMS app replaces
			// the one cancelSmsNotification would cancel.
			if(Telephony.Sms.getDefaultSmsPackage(this) != null && Telephony.Sms.getDefaultSmsPackage(this).equals(sbn.getPackageName()))
				if (sp.getInstance(this).getBoolean("SP_showallcon")) 
					smsNotification = sbn;
		}
		if (sp.getInstance(this).getBoolean("SP_active") && sbn.getPackageName().equalsIgnoreCase("com.whatsapp") && AppUtils.hasRootAccess(this) && (sp.getInstance(this).getBoolean("SP_wa"))) {
			waNotification = sbn;
			// Looper.prepare throws if this thread already has a Looper, so the empty catch lets
			// the step repeat on later notifications.
			try{Looper.prepare();}catch(Exception exe){};
			RemoteViews views = sbn.getNotification().contentView;
			if(views == null) return;
			
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating the notification's own layout and reapplying its RemoteViews gives real
			// views whose texts collectTextViews can read.
			ViewGroup layout = (ViewGroup)inflater.inflate(views.getLayoutId(), null);
			if(getApplicationContext() == null || layout == null) return;
			views.reapply(getApplicationContext(), layout);
			
			ArrayList<String> texts = new ArrayList<String>();
			NotifierService.collectTextViews(layout, texts, 0);
			// Only notifications with exactly two texts are handled, index 0 taken as title and
			// index 1 as message; other counts are ignored.
			if(texts.size() == 2) {
				// lastNotifyTime moves only on accepted notifications. If one is accepted at 0 ms,
				// an identical one at 10000 ms is a duplicate, and another at 16000 ms is accepted
				// because 16000 - 0 is not below 15000.
				if((System.currentTimeMillis() - lastNotifyTime) < 15000 && lastTitle.equals(texts.get(0)) && lastText.equals(texts.get(1))) {
					/* 
					 * Same title and text as the last notification within 15 seconds: duplicate.
					 */
					
					LedNotificationHelper.reapplyLed();
					Xposed.sendCommand(2);
					
				}
				else {
					/* 
					 * Store the last notification to screen out duplicates before launching the chat head service
					 */
					lastTitle = texts.get(0);
					lastText = texts.get(1);
					lastNotifyTime = System.currentTimeMillis();
					
					startService(ChatHeadService.createIntent(this, 0));
				}
			}
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		
	}
	
	@Override
	public IBinder onBind(Intent in) {
		bound = true;
		instance = this;
		return super.onBind(in);
	}

	@Override
	public boolean onUnbind(Intent in) {
		bound = false;
		instance = null;
		return super.onUnbind(in);
	}

}
