/*
 * Trampoline activity with no screen of its own: it starts OpenContactService and finishes at
 * once, so only the service's work follows the launcher tap.
 */
package com.beldazo.chatheads.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beldazo.chatheads.services.OpenContactService;

/**
 * Second launcher entry (label app_chat_launcher), disabled until the "showchatlaunch" setting
 * enables it: opens the contact picker to start a chat, like the own notification, and closes.
 */
public class openchatact extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, OpenContactService.class));
		finish();
	}
}
