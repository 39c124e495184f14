/*
 * Focuses the reply field and asks the input method to show the soft keyboard for it.
 */
package com.beldazo.chatheads.overlay;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

	final HeadsUpView owner;

	ShowKeyboardRunnable(HeadsUpView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Focus is requested first because the input method shows the keyboard for the focused
		// editor.
		owner.replyInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) owner.replyInput
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(owner.replyInput, 0);
	}

}
