/*
 * Two static calls. isEnabled reports whether the module is active. sendCommand broadcasts an
 * Intent that setPackage limits to a single receiving package.
 */
package com.beldazo.chatheads.xposed;

import android.content.Intent;

import com.beldazo.chatheads.App;

/**
 * The link to the app's Xposed module, which runs inside WhatsApp.
 */
public class Xposed {
	/**
	 * false unless the active module hooks this method to answer true.
	 */
	public static boolean isEnabled() {
		return false;
	}

	/**
	 * Sends a command to the module in WhatsApp (2: WhatsApp repeated its notification), on the
	 * same "schxposed" action the module reports with, in extra "a".
	 */
	public static void sendCommand(int command) {
		// setPackage keeps this broadcast from reaching receivers in other apps.
		App.getInstance().sendBroadcast(new Intent("schxposed").setPackage("com.whatsapp").putExtra("a", command));
	}
}
