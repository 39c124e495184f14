/*
 * Handles incoming SMS when SP_active and SP_showallcon are both on. The PDUs are parsed into
 * messages. Depending on settings, the broadcast is aborted and the messages are saved and
 * announced here. In every case the raw PDUs are forwarded to ChatHeadService with code 1.
 */
package com.beldazo.chatheads.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.beldazo.chatheads.LedNotificationHelper;
import com.beldazo.chatheads.MessageNotifier;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.ChatHeadPopup;
import com.beldazo.chatheads.contacts.SmsContacts;
import com.beldazo.chatheads.services.ChatHeadService;

import support.lib.core.sp;

public class SMSReceiver extends BroadcastReceiver {
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {
			if (intent.getExtras() != null) {
				if (sp.getInstance(context).getBoolean(
						"SP_active")
						&& sp.getInstance(context).getBoolean(
								"SP_showallcon")) {

					Bundle bundle = intent.getExtras();

					// Each PDU becomes one SmsMessage, so a text split over three PDUs yields
					// three messages, and each is saved separately.
					Object[] pdus = (Object[]) bundle.get("pdus");
					SmsMessage[] msgs = new SmsMessage[pdus.length];
					for (int i = 0; i < pdus.length; i++) {
						msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					}
					// Up to API 18 the ordered broadcast can be aborted so the default SMS app gets no notification
					if (sp.getInstance(context).getBoolean(
							"SP_removenotautosms") && Build.VERSION.SDK_INT<=18) {
							abortBroadcast();
							
							// The alert sound and LED are raised once per broadcast, for the first
							// sender only, and are skipped while a ChatHeadPopup exists.
							if (msgs.length>0 && ChatHeadPopup.getInstance()==null) {
								String jid = AppUtils
										.normalizeNumber(msgs[0]
												.getDisplayOriginatingAddress());
								MessageNotifier.playAlert(context, jid);
								LedNotificationHelper.showLedNotification(context, jid);
							}
							for (SmsMessage sm : msgs) {
								SmsContacts.saveReceivedSms(context,
										sm.getDisplayOriginatingAddress(),
										sm.getDisplayMessageBody(),
										sm.getTimestampMillis());
							}
					}
					// The service gets the original pdus array whether or not the broadcast was
					// aborted.
					context.startService(ChatHeadService.createIntent(context, 1).putExtra(
							"pdus", (Object[]) bundle.get("pdus")));
				}
			}
		}
	}
}
