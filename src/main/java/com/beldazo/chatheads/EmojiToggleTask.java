/*
 * Toggles the chat's bottom area between the emoji panel and the soft keyboard, acting only while
 * the weakly held popup still exists and the emoji container, chat view and its list view are
 * found. Closing the panel refreshes the chat adapter, lets the bottom bar wrap its content again
 * and scrolls the list to its end. Opening it hides the keyboard, shows the panel, turns the send
 * button into a backspace icon, matching SendMessageTask's delete behaviour while the panel is
 * visible, and grows the bar: a send_ui measured at 48 dp gives a 228 dp bar.
 */
package com.beldazo.chatheads;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldazo.chatheads.views.BounceListView;
import com.beldazo.chatheads.views.ChatView;
import com.beldazo.chatheads.views.EmojiView;

import java.lang.ref.WeakReference;

import lib.core.views.EasyView;
import lib.core.views.ViewUtils;

class EmojiToggleTask implements Runnable {

	private WeakReference controllerRef = null;
	
	public EmojiToggleTask(ChatHeadPopup controller) {
		controllerRef = new WeakReference(controller);
	}

	@Override
    public void run() {
    	ChatHeadPopup controller = (ChatHeadPopup) controllerRef.get();
    	Context context = (controller == null) ? null : controller.context;
    	
		if (context != null) {
		if (controller.findView(EmojiView.class, R.id.emoji_cont) != null && ((ChatView)controller.chatContainer.v()) != null && ((ChatView)controller.chatContainer.v()).getListView().v() != null) {
			EasyView emojiCont = new EasyView((EmojiView)controller.findView(EmojiView.class, R.id.emoji_cont));
			if (emojiCont.visible()) {
				controller.refreshChatAdapter();
				new EasyView(context, R.id.bottombar).height(LinearLayout.LayoutParams.WRAP_CONTENT);
				emojiCont.hide();
				new EasyView(context, R.id.send_ui).center(false, true);
				((BounceListView)(((ChatView)controller.chatContainer.v()).getListView().v())).scrollToEnd(true);
			} else {
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);			
			    imm.hideSoftInputFromWindow(((EditText)controller.inputField.v()).getWindowToken(), 0);
			    emojiCont.show();				
				new EasyView(context, R.id.send).image(R.drawable.ic_action_backspace);
				new EasyView(context, R.id.send_ui).removecenter(false, true);
				// The bar height is send_ui's measured height in dp, plus 180.
				new EasyView(context, R.id.bottombar).height(((int)ViewUtils.pxToDp(context, new EasyView(context, R.id.send_ui).v().getMeasuredHeight())) + 180);
				((BounceListView)(((ChatView)controller.chatContainer.v()).getListView().v())).scrollToEnd(true);
			}
		}
		}
    }
}
