package com.beldazo.chatheads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.core.views.EasyView;

public class ChatHeadVisibilityReceiver extends BroadcastReceiver {
	
	/**
	 * BroadcastReceiver for showing/hiding the chat heads button
	 */
	final ChatHeadPopup session;
	
	public ChatHeadVisibilityReceiver(ChatHeadPopup session){
		super();
		this.session = session;
	}
	
	@Override
	public void onReceive(Context context, Intent intent){
		// Acts only while the session has a context and notification replies are unavailable.
		Context popupContext = session.context;
		if(popupContext != null && !NotificationReplyManager.isNotificationsAvailable()){
			// The view id depends on the side layout; isChatHeadBarHidden decides between hide and
			// show.
			EasyView chatHeads = new EasyView(popupContext,!session.isSideLayout() ? R.id.chatheads : R.id.chatheads_lv);
			if(AppUtils.isChatHeadBarHidden(popupContext)){
				chatHeads.hide();
			} else {
				chatHeads.show();
			}
		}
	}
}
