/*
 * Runs the send button. When the emoji panel is visible, the button acts as backspace, sending a
 * DEL key press and release to the input field; otherwise the text goes out by WhatsApp or SMS
 * according to the popup's sendType. Nothing happens when the field is empty or the popup has been
 * collected.
 */
package com.beldazo.chatheads;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import lib.core.views.EasyView;

class SendMessageTask implements Runnable {

	private WeakReference controllerRef = null;
	
	public SendMessageTask(ChatHeadPopup controller) {
		controllerRef = new WeakReference(controller);
	}

	@Override
    public void run() {
    	ChatHeadPopup controller = (ChatHeadPopup) controllerRef.get();
    	Context context = (controller == null) ? null : controller.context;
    	
		if (context != null) {			
			EditText text = (EditText) controller.findView(EditText.class, R.id.text);
			
			if (text != null && text.getText() != null && !text.getText().toString().equals("")) {
				EasyView emojiCont = new EasyView(context, R.id.emoji_cont);
				
				if (emojiCont.visible()) {
					text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
				} else {
					if (controller.sendType == PreferredAnswerType.WHATSAPP) {
						controller.sendMessageInBackground(text.getText().toString());	
					} else if (controller.sendType == PreferredAnswerType.SMS) {
						controller.sendSms(text.getText().toString());
					}
					// The field is cleared for any sendType, including one matching neither
					// branch.
					text.setText("");
				}
			}
		}
    }
}
