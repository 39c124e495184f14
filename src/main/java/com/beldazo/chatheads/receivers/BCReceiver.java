/*
 * Starts ChatHeadService whenever this receiver gets any broadcast, because the action is never
 * checked.
 */
package com.beldazo.chatheads.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldazo.chatheads.services.ChatHeadService;

public class BCReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ChatHeadService.start(context);
	}
}
