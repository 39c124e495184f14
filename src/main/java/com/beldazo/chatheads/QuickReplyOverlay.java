/*
 * Shows one reply window over other apps for answering a single address (jid). init builds an
 * overlay only when none is live; the constructor inflates the themed layout, wires the button,
 * key and emoji callbacks, and adds the root view to the WindowManager. The static instance is
 * shared state: it is set at construction, cleared on dismiss or on any setup failure, and read by
 * isShowing, isShowingFor and setMessageText. Sending stores the text and send type as tags on the
 * send button, and sendReply reads those tags to send in the background through MessageStore or as
 * an SMS.
 */
package com.beldazo.chatheads;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldazo.WWA.Access;
import com.beldazo.chatheads.actions.EmojiSelectListener;
import com.beldazo.chatheads.contacts.SmsContacts;
import com.beldazo.chatheads.views.EmojiEditText;
import com.beldazo.chatheads.views.EmojiText;
import com.beldazo.chatheads.views.EmojiView;

import support.lib.core.PremiumPackage;
import support.lib.core.RequestCodes;
import support.lib.core.sp;
import lib.core.views.EasyView;
import lib.core.views.ViewUtils;

public class QuickReplyOverlay implements android.view.View.OnClickListener, View.OnKeyListener,
android.view.View.OnLongClickListener, android.widget.PopupMenu.OnMenuItemClickListener,
EmojiSelectListener {
	
	/**
	 * QuickReply Overlay - a window on top of other apps for replying to a message
	 */
	
	private WindowManager mWindowManager = null;
	/**
	 * Anchored to the send button. It lets a long press switch the send type.
	 */
	private PopupMenu mPopupMenu = null;
	
	/**
	 * Package-visible so ShowKeyboardRunnable can find the reply field inside it.
	 */
	RelativeLayout mRoot = null;
	private EmojiEditText answer = null;
	private TextView message = null;
	private ImageView send = null;
	private EmojiView emojiLayer = null;
	/**
	 * The address this overlay replies to. isShowingFor and setMessageText compare against it.
	 */
	private String jid = "";
	
	/**
	 * Called after a non-empty send() with the send button as its argument, just before dismiss.
	 */
	private View.OnClickListener onSend = null;
	
	/**
	 * The single live overlay. Null means no overlay is shown.
	 */
	private static QuickReplyOverlay instance = null;
	
	/**
	 * create a QuickReplyOverlay with onSend listener
	 */
	public static QuickReplyOverlay init(Context context, String jid, boolean defaultIsWhatsapp, boolean allowChangeSendType,
			String replyHint, SpannableStringBuilder content, boolean fromNotification, View.OnClickListener onSend)
	{
		// While an overlay is live, null is returned and the existing overlay is left untouched.
		if(instance != null)
			return null; // do not show two instances
		else
			return new QuickReplyOverlay(context, jid, defaultIsWhatsapp, allowChangeSendType, replyHint,
					content, fromNotification, onSend);
	}
	
	public static boolean isShowing(){
		return instance != null;
	}
	
	public static boolean isShowingFor(String jid){
		return instance != null && instance.jid.equals(jid);
	}
	
	/**
	 * Only the overlay for the same jid is updated. The change is posted to the main looper, so
	 * this method can be called from any thread.
	 */
	public static void setMessageText(String jid, SpannableStringBuilder message){
		QuickReplyOverlay overlay = instance;
		TextView tv = overlay != null ? overlay.message : null;
		// textView is initialized -- show notification
		if(tv != null && overlay.jid.equals(jid)){
			new Handler(Looper.getMainLooper()).post(new BlinkTextRunnable(tv, message));
		}
	}
	
	private QuickReplyOverlay(Context context, String jid, boolean defaultIsWhatsapp,
			boolean allowChangeSendType, String replyHint, SpannableStringBuilder content, boolean fromNotification){
		
		this.jid = jid;
		
		// instance is set before setup. Any exception from access init, view setup or tracking
		// clears it again, so isShowing reports false.
		instance = this;
		try{
			Access.initWithAppContext(context, RequestCodes.REQUEST_CODE_2, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
			
			setupViews(context, defaultIsWhatsapp, allowChangeSendType, replyHint, content);
			
			// add tracking
			com.google.analytics.tracking.android.EasyTracker t = com.google.analytics.tracking.android.EasyTracker.getInstance(context);
			// The tracked screen name depends on whether the overlay was opened from a
			// notification. An app-view hit is then sent.
			t.set( "&cd", context.getString(fromNotification ? R.string.analytics_screen_fnreply : R.string.analytics_screen_reply) );
			t.send( com.google.analytics.tracking.android.MapBuilder.createAppView().build() );
		} catch (Exception ex){
			instance = null;
		}
	}
	
	private QuickReplyOverlay(Context context, String jid, boolean defaultIsWhatsapp, boolean allowChangeSendType,
			String replyHint, SpannableStringBuilder content, boolean fromNotification, View.OnClickListener onSend){
		this(context, jid, defaultIsWhatsapp, allowChangeSendType, replyHint, content, fromNotification);
		// onSend is assigned only after setup finishes. It is read only in send().
		this.onSend = onSend;
	}
	
	@SuppressWarnings("deprecation")
	private void setupViews(Context context, boolean sendWhatsapp, boolean allowChangeSendType, String replyHint,
			SpannableStringBuilder messageText){
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		boolean useBright = ThemeUtils.isLightTheme(context);
		// A light theme uses the quickreply layout; any other theme uses the dark variant.
		mRoot = (RelativeLayout) LayoutInflater.from(context).inflate(useBright ? R.layout.quickreply : R.layout.quickreply_dark, null);
		ImageView emojiButton = (ImageView)mRoot.findViewById(R.id.btnEmoji);
		
		send = (ImageView) mRoot.findViewById(R.id.btnSend);
		
		answer = (EmojiEditText)mRoot.findViewById(R.id.etReply);
		answer.setHint(replyHint);
		answer.setOnKeyListener(this);
		answer.setImeOptions(EditorInfo.IME_ACTION_SEND); // allow pressing "enter" to send message
		
		message = (EmojiText) mRoot.findViewById(R.id.tvMessage);
		message.setMovementMethod(new ScrollingMovementMethod()); // this enables scrolling the contents
		message.setText(messageText);
		ImageButton cancel = (ImageButton)mRoot.findViewById(R.id.btnCancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(this);
		// The send and emoji buttons are both sized to App.scaleNumberWhole(30) pixels square.
		new EasyView(send).squaresizepx(App.scaleNumberWhole(30));
		
		// These two tags hold the send state that sendReply reads: qr_bIsWA chooses the
		// MessageStore path over SMS, and qr_strJID holds the normalized reply address.
		send.setTag(R.id.qr_bIsWA, sendWhatsapp);
		send.setTag(R.id.qr_strJID, AppUtils.normalizeNumber(jid)); // the address you want to reply to
		send.setImageResource(sendWhatsapp? R.drawable.sendwa : R.drawable.sendsms);
		ColorMatrixColorFilter cmcf = ThemeUtils.getColorFilter(context);
		send.setColorFilter(cmcf);
		send.setOnClickListener(this);
		
		new EasyView(emojiButton).squaresizepx(App.scaleNumberWhole(30)).click(this);
		emojiButton.setColorFilter(cmcf);

		emojiLayer = (EmojiView) mRoot.findViewById(R.id.emoji_cont);
		// The emoji panel starts at zero height. showEmojiPanel makes it visible.
		new EasyView(emojiLayer).height(0).margin(5);
		emojiLayer.setCallback(this);

		mPopupMenu = new PopupMenu(context, send);
		mPopupMenu.getMenuInflater().inflate(R.menu.menu_chatsend, mPopupMenu.getMenu());
		mPopupMenu.setOnMenuItemClickListener(this);
		// Long press to change the send type is wired only when the caller allows it, the jid is
		// not a group, and the SP_showallcon preference is on.
		if(allowChangeSendType && !AppUtils.isGroupJid(jid) && sp.getInstance(context).getBoolean("SP_showallcon"))
			send.setOnLongClickListener(this);
		
		// Done last, so the view is fully wired when it appears.
		addToWindow(context);
	}
	
	@SuppressWarnings("deprecation")
	private void addToWindow(Context context){
		// The window is full width with wrapped height, a phone-type overlay, hardware accelerated
		// and translucent.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.TRANSLUCENT);  
		
		params.x = 0;
		params.y = 0;  
        // Anchored bottom-left. With full width, the window sits along the bottom edge.
        params.gravity = Gravity.BOTTOM|Gravity.LEFT;

        // When SP_overlockscreen is on and the screen is locked, the type switches to
        // TYPE_SYSTEM_ERROR, a higher system window layer.
        if(sp.getInstance(context).getBoolean("SP_overlockscreen") && AppUtils.isScreenLocked(context)){
        	params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        
		try {
			// Exceptions from addView are caught here; without a window no overlay is registered.
			mWindowManager.addView(mRoot, params);
			
			// open keyboard special
			mRoot.post(new ShowKeyboardRunnable(this,context));
		} catch (Exception e){
			// Clearing instance here lets a later init try again.
			instance = null;
		}
	}
	
	/**
	 * send reply - can be called directly or indirectly onSend onClick(view)
	 */
	public void sendReply(View view){
		// use the application context of the view instead of "this"
		Context context = (view != null) ? (view.getContext() != null ? view.getContext().getApplicationContext() : null) : null;
		// Without a view or its application context, nothing is sent.
		if(context != null){
			Boolean viaWhatsApp = (Boolean) view.getTag(R.id.qr_bIsWA);
			Object replyTag = view.getTag(R.id.qr_strText);
			Object jidTag = view.getTag(R.id.qr_strJID);
			
			// All three tags must be present. send() sets qr_strText, and setupViews sets the
			// other two.
			if(viaWhatsApp != null && replyTag != null && jidTag != null){
				String msg = replyTag.toString();
				String jid = jidTag.toString();
				// The jid goes to the background send. The phone number derived from it is used
				// for SMS and for the error toast.
				String num = AppUtils.toPhoneNumber(jid);
				if(viaWhatsApp) {
					// The MessageStore send runs on a new thread, so the click handler returns at
					// once.
					new Thread(new SendMessageRunnable(this,jid,context,msg)).start();
				}
				else {
					// On SMS failure, a toast shows the number. On success, onChatOpened is called
					// for the jid, just as SendMessageRunnable does.
					boolean success = SmsContacts.sendSms(context, num, msg);
					if(!success){
						AppUtils.showToast(context, String.format(context.getString(R.string.smscouldnotbesent), num));
					} else {
						SmsContacts.onChatOpened(context, jid, false, false, false, false);
					}
				}
			}
		}
	}
	
	
	private void dismiss(){
		// instance is cleared before removal, so isShowing turns false even if removeView throws.
		// Removal errors are ignored.
		instance = null;
		try{
			mWindowManager.removeView(mRoot);
		} catch(Exception ex){}
	}
	
	/**
	 * Restores the send-type icon from the qr_bIsWA tag. showEmojiPanel had replaced it with a
	 * backspace icon.
	 */
	public void updateSendIcon(){
		if(send.getContext() != null){
			Boolean viaWhatsApp = (Boolean) send.getTag(R.id.qr_bIsWA);
			send.setImageResource(viaWhatsApp ? R.drawable.sendwa : R.drawable.sendsms);
		}
	}
	
	public boolean isEmojiVisible(){
		return emojiLayer.getVisibility() == View.VISIBLE;
	}
	
	public void showEmojiPanel(){
		// Grows the root to its measured height converted to dp plus 180. For example, a root
		// measured at 120dp becomes 300dp, leaving room for the emoji panel.
		new EasyView(mRoot).height(ViewUtils.pxToDp(mRoot.getContext(), mRoot.getMeasuredHeight())+180);
		send.setImageResource(R.drawable.ic_action_backspace);
		new EasyView(emojiLayer).show();
	}
	
	public void hideEmojiPanel(){
		updateSendIcon();
		new EasyView(emojiLayer).hide();
		new EasyView(mRoot).height(RelativeLayout.LayoutParams.WRAP_CONTENT);
	}
	
	public void send() {
		Editable et = answer.getText();
		// The tag is set even for empty text, but only non-empty text is sent.
		send.setTag(R.id.qr_strText,et); // put our text in

		if(et != null && !et.toString().equals("")){
			// The button's id becomes qr_send before sendReply and the onSend listener see it.
			send.setId(R.id.qr_send);
			sendReply(send);
			
			if(onSend != null){
				onSend.onClick(send);
			}
			// Reached only after a non-empty send. Empty input leaves the overlay open.
			dismiss();
		}
	}
	
	public void showKeyboard(){
		answer.requestFocus();
		InputMethodManager imm = (InputMethodManager) answer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(answer, 0);
	}
	
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) answer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(answer.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnSend:
				// While the emoji panel is open, the send button acts as backspace: a DEL down and
				// up pair goes to the reply field.
				if(isEmojiVisible()){
					answer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					answer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
				} else {
					send();
				}
				break;
			case R.id.btnCancel: // close button
				dismiss();
				break;
			case R.id.btnEmoji: // open emoji panel
				// The emoji button toggles between keyboard and emoji panel, hiding one before
				// showing the other.
				if(isEmojiVisible()){
					showKeyboard();
					hideEmojiPanel();
				} else {
					hideKeyboard();
					showEmojiPanel();
				}
				break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// show the send type menu unless the emoji panel is open
		if(!isEmojiVisible()){
			mPopupMenu.show();
		}
		return true;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if(send.getContext() != null){
			// Any item other than menu_sendwhatsapp leaves the flag false, which selects SMS.
			boolean viaWhatsApp = false;
			switch(item.getItemId())
			{
			case R.id.menu_sendwhatsapp:
				viaWhatsApp = true;
				break;
			};
			// update send type
			send.setTag(R.id.qr_bIsWA, viaWhatsApp);
			updateSendIcon();
		}
		return true;
	}
	
	@Override
	public void onEmojiSelected(String emoji){
		EmojiEditText input = answer;
		// Inserts at the cursor. A negative selection start falls back to position 0.
		input.getText().insert(Math.max(input.getSelectionStart(),0), emoji);
		
		// When SP_hidesmiliesauto is on, each picked emoji returns the user to the keyboard.
		if(App.getDefaultPreferences().getBoolean("SP_hidesmiliesauto")){
			showKeyboard();
			hideEmojiPanel();
		}
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter sends. Back closes the emoji panel if it is open, otherwise the overlay. Both
		// consume the event; other keys are passed on.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER){
			send();
			return true;
		} else if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
			if(isEmojiVisible()){
				hideEmojiPanel();
			} else {
				dismiss();
			}
			return true;
		}
		return false;
	}

}
