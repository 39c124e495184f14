/*
 * Handles button presses from floating notifications. The notification id gives the chat's jid and
 * whether replies are allowed. The pressed button then decides between sending a reply, opening a
 * chat head and opening the SMS chat. Both open paths also dismiss the notification when SP_fnarch
 * is set. Any exception is printed and the broadcast ends quietly.
 */
package com.beldazo.chatheads.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldazo.chatheads.NotificationReplyManager;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.contacts.SmsContacts;
import com.beldazo.chatheads.services.ChatHeadService;
import com.beldazo.chatheads.overlay.ChatHeadView;

import robj.floating.notifications.FloatingNotificationsApi;
import support.lib.core.sp;

public class FNReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction()!=null && intent.getAction().equals(FloatingNotificationsApi.ACTION)) {
			try {
				NotificationReplyManager inst = NotificationReplyManager.getInstance();
				// A missing id or button extra defaults to -1. A button value outside 1 to 3
				// matches no case, so nothing happens.
				final long id = intent.getLongExtra(FloatingNotificationsApi.EXTRA_ID, -1);
				final String jid = inst.getTitle(id);
				boolean replyEnabled = inst.isReplyEnabled(id);

				if (!jid.equals("")) {
					switch (intent.getIntExtra(FloatingNotificationsApi.EXTRA_BUTTON, -1)) {
					case 3:
						inst.sendReply(context, id);
						break;
					case 1:
						final ChatHeadView manager = ChatHeadService.getManager();
						if (manager != null) {
							// With SP_fnopenwa set, the chat opens through openInWhatsApp instead
							// of a chat head. This path still needs a non-null manager.
							if (sp.getInstance(context).getBoolean("SP_fnopenwa")) {
								AppUtils.openInWhatsApp(context, jid);
								if (sp.getInstance(context).getBoolean("SP_fnarch")) {
									inst.dismissNotification(jid);
								}
							} else {
								MessageStore store = null;
								// The message store is passed only when hasRootAccess is true.
								// Otherwise the chat head opens with a null store.
								if (AppUtils.hasRootAccess(context)) {
									store = MessageStore.getInstance(context);
								}
								manager.openChatHeadWithOptions(jid,
										store, replyEnabled, false);
								ChatHeadView.openChatScreen();
								if (sp.getInstance(context).getBoolean("SP_fnarch")) {
									inst.dismissNotification(jid);
								}
							}
						}
						break;
					case 2:
						SmsContacts.onChatOpened(context, jid, replyEnabled,
								true, false, true);
						if (sp.getInstance(context).getBoolean("SP_fnarch")) {
							inst.dismissNotification(jid);
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
