/*
 * Opens the soft keyboard for the overlay's reply field. addToWindow posts it to the root view, so
 * it runs on a later UI pass after the window is added. SHOW_IMPLICIT marks the request as not
 * explicitly asked for by the user.
 */
package com.beldazo.chatheads;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
	private final QuickReplyOverlay overlay;
	final Context context;
	
	ShowKeyboardRunnable(QuickReplyOverlay overlay, Context context){
		super();
		this.overlay = overlay;
		this.context = context;
	}
	
	@Override
	public void run(){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(overlay.mRoot.findViewById(R.id.etReply), InputMethodManager.SHOW_IMPLICIT);
	}
}
