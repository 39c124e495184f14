package com.beldazo.chatheads.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

/**
 * Broadcast receiver for configuration changes. Recomputes the screen offsets of
 * {@link ChatHeadService} and refreshes the chat head manager.
 */
public class ConfigChangeReceiver extends BroadcastReceiver {
	
	final ChatHeadService service;
	
	public ConfigChangeReceiver(ChatHeadService s) {
		super();
		this.service = s;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only ACTION_CONFIGURATION_CHANGED triggers an update. Null intents and other actions are
		// ignored.
		if(intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED))
			updateMetrics();
	}

	/**
	 * Fetch the display metrics and store the offsets for the current
	 * phone orientation.
	 */
	void updateMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		service.windowManager.getDefaultDisplay().getMetrics(metrics);
		// Offsets are minus half the screen size. For example, 1080x1920 gives xOffset -540 and
		// yOffset -960. They are reread on each change because width and height swap on rotation.
		ChatHeadService.yOffset = -metrics.heightPixels / 2;
		ChatHeadService.xOffset = -metrics.widthPixels / 2;
		// Runs after both offsets are set so the layout params use the new values.
		if(service.chatHeadManager != null) service.chatHeadManager.refreshLayoutParams();
	}
}
