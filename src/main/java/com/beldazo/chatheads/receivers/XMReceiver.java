/*
 * Forwards a notification id from a schxposed broadcast to ChatHeadService with code 2. This
 * happens only when the "a" extra is 1 and the id extra is present, since a missing id defaults to
 * -1.
 */
package com.beldazo.chatheads.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldazo.chatheads.services.ChatHeadService;

public class XMReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("schxposed")) {
			switch (intent.getIntExtra("a", 0)) {
			case 1:
				long id = intent.getLongExtra("id", -1);
				if (id != -1) {
					context.startService(ChatHeadService.createIntent(context, 2)
							.putExtra("id", id));
				}
				break;
			}
		}
	}
}
