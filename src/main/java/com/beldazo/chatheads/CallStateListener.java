/*
 * Registered with the telephony service on the popup's behalf, and hides the popup for every
 * non-idle call state. The weak reference lets the popup be collected while this listener stays
 * registered.
 */
package com.beldazo.chatheads;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;

/**
 * Closes the popup when a call rings or is taken, so it does not cover the call screen.
 */
class CallStateListener extends PhoneStateListener {
	
	private WeakReference controllerRef = null;
	
	public CallStateListener(ChatHeadPopup controller) {
		controllerRef = new WeakReference(controller);
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		ChatHeadPopup controller = (ChatHeadPopup) controllerRef.get();
		
		// The idle state, which is also reported right after registering, leaves the popup open.
		if (controller != null && state != TelephonyManager.CALL_STATE_IDLE) {
			controller.hidePopup();
		}
	}
}
