package com.beldazo.chatheads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.beldazo.chatheads.animation.AnimationEndListener;
import com.beldazo.chatheads.animation.ValueHolder;
import com.beldazo.chatheads.activities.CheckRateDialog;
import com.beldazo.chatheads.activities.ScreenEdge;
import com.beldazo.chatheads.actions.ContactSettings;
import com.beldazo.chatheads.actions.EmojiSelectListener;
import com.beldazo.chatheads.cache.CacheEntry;
import com.beldazo.chatheads.contacts.AnimationLoader;
import com.beldazo.chatheads.contacts.ContactEntry;
import com.beldazo.chatheads.contacts.ConversationItem;
import com.beldazo.chatheads.contacts.SmsContacts;
import com.beldazo.chatheads.contacts.SmsRecord;
import com.beldazo.chatheads.overlay.ChatHeadView;
import com.beldazo.chatheads.overlay.ChatHead;
import com.beldazo.chatheads.popups.NonTransparencyListener;
import com.beldazo.chatheads.popups.NonTransparencyPopup;
import com.beldazo.chatheads.services.ChatHeadService;
import com.beldazo.chatheads.services.ChatService;
import com.beldazo.chatheads.views.BounceHorScrollView;
import com.beldazo.chatheads.views.BounceListView;
import com.beldazo.chatheads.views.ChatView;
import com.beldazo.chatheads.views.EmojiEditText;
import com.beldazo.chatheads.views.EmojiView;
import com.beldazo.chatheads.views.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import support.lib.core.sp;
import lib.core.views.EasyView;
import lib.core.views.ViewUtils;
import lib.core.views.text;

/**
 * A single chat popup for one contact address. It also handles its own key, menu, animation, emoji
 * and transparency callbacks.
 */
public class ChatHeadPopup implements View.OnKeyListener, PopupMenu.OnMenuItemClickListener, AnimationEndListener, EmojiSelectListener, NonTransparencyListener, RefreshListener
{
	/**
	 * This cache is shared by all popups. It is filled from contacts only while empty, and
	 * registerSenderLabel replaces the label for an existing key.
	 */
	static HashMap<String,SenderLabel> senderLabels = new HashMap<String, SenderLabel>();
	/**
	 * This is set by each constructor and cleared in destroy, so the most recently created popup
	 * wins.
	 */
	private static ChatHeadPopup instance = null;
	Context context = null;
	private ViewGroup parentLayout = null;
	Handler handler = null;
	private Runnable closeAction = null;
	private boolean animationStarted = false;
	String contactAddress = "";
	/**
	 * These hold the newest timestamp shown so far per source. Loads fetch only newer messages,
	 * and resetTitle sets both back to 0.
	 */
	long lastWhatsappTime = 0;
	long lastSmsTime = 0;
	int outgoingBubbleColor = 0;
	int incomingBubbleColor = 0;
	/**
	 * Bar heads get view ids of nextViewId + 10, and the counter goes up once per added head.
	 */
	private int nextViewId = 0;
	LinkedHashMap<String,EasyView> chatHeadViews = null;
	private int positionMode = 0;
	ChatHeadAdapter chatHeadAdapter = null;
	private int chatHeadSize = 0;
	public boolean closing = false;
	/**
	 * This is set at the start of reloadConversation and cleared only when applyConversation runs
	 * to its end.
	 */
	boolean updatingChat = false;
	EasyView chatContainer = null;
	EasyView inputField = null;
	EasyView sendButton = null;
	private EasyView chatPanel = null;
	private NonTransparencyPopup transparencyDialog = null;
	PreferredAnswerType sendType = PreferredAnswerType.WHATSAPP;
	private boolean whatsappAvailable = false;
	public ChatHeadVisibilityReceiver configReceiver = null;
	MessageAdapter chatAdapter = null;
	ReloadRunnable reloadListener = new ReloadRunnable(this);
	LocationClickListener locationListener = new LocationClickListener(this);
	MediaClickListener mediaListener = new MediaClickListener(this);
	private PhoneStateListener phoneStateListener = new CallStateListener(this);
	
	/**
	 * Creates the popup chat window for the given address.
	 */
	public ChatHeadPopup(Context context, ViewGroup parentLayout, Handler handler, String address, int chatheadSize, Runnable closeAction)
	{
		// Register a reference to this instance.
		instance = this;
		
		// Update variables.
		this.context = context;
		this.handler = handler;
		this.parentLayout = parentLayout;
		this.chatHeadSize = chatheadSize;
		// Later loads compare incoming addresses against this normalized form using equals, so
		// callers must pass addresses in the same form.
		this.contactAddress = AppUtils.normalizeNumber(address);
		// closeAction must be non-null. Every close path runs it without a null check.
		this.closeAction = closeAction;
		// positionMode holds a ScreenEdge ordinal and is compared with ordinal() throughout.
		this.positionMode = sp.getInstance(context).getInt("SP_chalignpopupc");
		
		// Default to SMS when WhatsApp is not enabled.
		if (!AppUtils.isWhatsAppEnabled(context))
			this.sendType = PreferredAnswerType.SMS;
		
		// Notify the chat heads service that the popup was opened.
		context.startService(ChatHeadService.createIntent(context, 6));
		
		// Cancel the LED notification.
		LedNotificationHelper.cancelLedNotification(context);
		
		// Initialize the title.
		EasyView title = new EasyView(context, R.id.title);
		
		// Handle taps on the parent layout.
		new EasyView(parentLayout).click(new HidePopupTask(this));
		
		// Prepare the chat heads bar.
		EasyView chatHeads = new EasyView(context, R.id.chatheads).clickable(true).click(new HidePopupTask(this));
		
		// Hide the chat heads bar if configured.
		if (AppUtils.isChatHeadBarHidden(context))
			chatHeads.hide();
		
		// Size the chat heads bar and disable its overscroll.
		((BounceHorScrollView)chatHeads.height(ViewUtils.scaleHeight(context, this.chatHeadSize) + 10).padding(5).margin(0, 10, 0, 0).v()).setOverScrollMode(View.OVER_SCROLL_NEVER);

		// Set up the chat view that lets the user scroll through the chat history.
		BounceListView lvHistory = null;
		ChatView chatview = (ChatView)this.findView(ChatView.class, R.id.chatcont);
		this.chatContainer = new EasyView(chatview).margin(5, 0, 5, 0).padding(5, 0, 5, 5);
		chatview.setListener(this);
		chatview.setHeader((RelativeLayout)this.findView(RelativeLayout.class, R.id.loadingcont));

		// All remaining setup only runs when the history list view exists. That includes
		// chatPanel, the call listener, the configuration receiver and the entry animation.
		lvHistory = (BounceListView)chatview.getListView().v();
		if (lvHistory != null)
		{
			// Disable the scrolling cache on the list view.
			lvHistory.setScrollingCacheEnabled(false);
			
			// Keep the newest items in view while the list is scrolled to the bottom.
			lvHistory.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
			
			// When the notification replies are showing, the popup is aligned to the top.
			if (NotificationReplyManager.isNotificationsAvailable())
			{
				// Notification mode overrides the stored position with TOP. This must happen
				// before the panel margins are computed, since they read positionMode. With TOP,
				// the margins become 15,15,15,15 here instead of 15,10,15,15.
				this.positionMode = ScreenEdge.TOP.ordinal();
				
				// Hide the chat head panel as well.
				chatHeads.hide();
				
				// Handle taps on the title as well.
				title.click(new HidePopupTask(this));
			}

			// Create the popup layout with a margin depending on its position.
			this.chatPanel = new EasyView(context, R.id.chat).clickable(true).margin((this.positionMode == ScreenEdge.LEFT.ordinal() ? 5 : 15), (this.positionMode == ScreenEdge.TOP.ordinal() ? ((NotificationReplyManager.isNotificationsAvailable()) ? 15 : 10) : 15), (this.positionMode == ScreenEdge.RIGHT.ordinal() ? 5 : 15), (this.positionMode == ScreenEdge.BOTTOM.ordinal() ? 3 : 15));
			
			// Adjust the alignment to the popup position.
			if (this.positionMode == ScreenEdge.BOTTOM.ordinal())
			{
				chatHeads.rule(RelativeLayout.ALIGN_PARENT_BOTTOM).margin(0, 0, 0, 10);
				// BELOW is removed first so that the panel sits above the bottom-aligned bar
				// instead of below it.
				this.chatPanel.removerule(RelativeLayout.BELOW).rule(RelativeLayout.ABOVE, R.id.chatheads);
			}
			else if (this.isSideLayout())
			{
				// Show the chat heads in the list on the side.
				EasyView headsList = new EasyView(context, R.id.chatheads_lv);
				
				// In side layouts, the side list inherits the hidden state of the top bar. This
				// check must come before the bar itself is hidden on the next line.
				if (chatHeads.gone())
					headsList.hide();
				chatHeads.hide();
				
				headsList.margin(5, 15, 0, 15).padding(5).width(ViewUtils.scaleWidth(context, this.chatHeadSize) + 10).v().setVerticalScrollBarEnabled(false);
				headsList.v().setOverScrollMode(View.OVER_SCROLL_NEVER);
				
				this.chatPanel.removerule(RelativeLayout.BELOW).rule(RelativeLayout.RIGHT_OF, R.id.chatheads_lv);
				
				if (this.positionMode == ScreenEdge.RIGHT.ordinal())
				{
					headsList.margin(0, 0, 5, 0).rule(RelativeLayout.ALIGN_PARENT_RIGHT);
					// For RIGHT, the list moves to the parent's right edge, and the panel's
					// RIGHT_OF rule is swapped for LEFT_OF.
					this.chatPanel.removerule(RelativeLayout.RIGHT_OF).rule(RelativeLayout.LEFT_OF, R.id.chatheads_lv);
				}
			}
			
			title.height(50);
			
			EasyView chatmenu = new EasyView(context, R.id.chatmenu).margin(0, 0, 10, 0).click(new ShowChatMenuTask(this));
			new EasyView(context, R.id.bottombar).minheight(50);
			new EasyView(context, R.id.send_ui).center(false, true);
			EasyView emojiCont = new EasyView(context, R.id.emoji_cont).height(0).margin(5);
			((EmojiView)emojiCont.v()).setCallback(this);

			// Calculate the margins for the chat popup text input field.
			EasyView text = new EasyView(context, R.id.text);
			// The horizontal margin is 15dp plus the same scaled value used as the square size of
			// the emoji and send buttons below.
			this.inputField = text.marginpx(ViewUtils.dpToPx(context, 15) + App.scaleNumberWhole(30), 0, ViewUtils.dpToPx(context, 15) + App.scaleNumberWhole(30), 0);
			((EditText)this.inputField.v()).setOnKeyListener(this);
			
			// Allow sending by the user pressing enter.
			if (sp.getInstance(context).getBoolean("SP_sende"))
			{
				EditText txt = (EditText)this.inputField.v();
				// Without the multi-line flag, the field is single-line, so the keyboard shows a
				// send action instead of a newline.
				txt.setImeOptions(EditorInfo.IME_ACTION_SEND);
				txt.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
			}
			
			// Clear focus from the text field.
			if (this.context instanceof Activity)
			{
				((EditText)this.inputField.v()).clearFocus();
				((Activity)this.context).getWindow().getDecorView().setFocusableInTouchMode(true);
				((Activity)this.context).getWindow().getDecorView().requestFocus();
			}

			// Add a button for opening or closing the emoji selector.
			EasyView emoji = new EasyView(context, R.id.emoji).squaresizepx(App.scaleNumberWhole(30)).margin(10, 0, 0, 0).click(new EmojiToggleTask(this));

			// Create the button for sending the message.
			this.sendButton = new EasyView(context, R.id.send).squaresizepx(App.scaleNumberWhole(30)).margin(0, 0, 10, 0).click(new SendMessageTask(this)).longclick(new SendMenuLongClickListener(this));
			
			// Apply coloring filters.
			ColorMatrixColorFilter bright = ThemeUtils.getColorFilter(context);
			Drawable emojiDrawable = (emoji.v() == null) ? null : ((ImageView)emoji.v()).getDrawable();
			if (emojiDrawable != null)
				emojiDrawable.setColorFilter(bright);
			ImageView sendImage = (ImageView)this.sendButton.v();
			if (sendImage != null)
				sendImage.setColorFilter(bright);
			Drawable menuDrawable = (chatmenu.v() == null) ? null : ((ImageView)chatmenu.v()).getDrawable();
			if (menuDrawable != null)
				menuDrawable.setColorFilter(ThemeUtils.getColorFilter(context));
			if (emojiCont.v() != null)
				((EmojiView)emojiCont.v()).setColorFilter(bright);
			
			// Register call state listener.
			App.getTelephonyManager().listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

			// Populate list with available chat heads.
			this.populateChatHeads();
			this.applyTransparency();
			this.startEntryAnimation();
			
			// Listen for configuration changes.
			try
			{
				this.configReceiver = new ChatHeadVisibilityReceiver(this);
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
				context.registerReceiver(this.configReceiver, intentFilter);
			}
			catch (Exception ex)
			{
				
			}
			
			// Check if the app should be rated yet.
			CheckRateDialog.shouldShowRate(context);
		}
	}

	/**
	 * Checks if the chat heads are shown on the left or right side.
	 */
	public boolean isSideLayout()
	{
		return (this.positionMode == ScreenEdge.LEFT.ordinal()) || (this.positionMode == ScreenEdge.RIGHT.ordinal());
	}
	
	/**
	 * Show the chat menu.
	 */
	final void showChatMenu()
	{
		// The field is copied to a local because destroy can set it to null.
		Context context = this.context;
		if (context != null)
		{
			EasyView view = new EasyView(context, R.id.chatmenu);
			if (view.v() != null)
			{
				PopupMenu popup = new PopupMenu(context, view.v());
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.menu_chat, popup.getMenu());
				popup.setOnMenuItemClickListener(this);
				if (popup.getMenu() != null)
				{
					// Remove 'Open WhatsApp' option.
					if (!this.whatsappAvailable)
						popup.getMenu().removeItem(R.id.menu_openwhatsapp);
					
					// Remove the toggle option unless the chat heads bar is hidden, and in notification mode.
					if ((!AppUtils.isChatHeadBarHidden(context)) || (NotificationReplyManager.isNotificationsAvailable()))
						popup.getMenu().removeItem(R.id.menu_togglechs);
				}
				popup.show();
			}
		}
	}

	/**
	 * Show the send menu.
	 */
	final void showSendMenu()
	{
		Context context = this.context;
		// The send menu appears only for non-group addresses that can use WhatsApp, and only when
		// SP_showallcon is on.
		if ((context != null) && (this.whatsappAvailable) && (!AppUtils.isGroupJid(this.contactAddress)))
		{
			if (sp.getInstance(context).getBoolean("SP_showallcon"))
			{
				View view = this.sendButton.v();
				if (view != null)
				{
					PopupMenu popup = new PopupMenu(context, view);
					MenuInflater inflater = popup.getMenuInflater();
					inflater.inflate(R.menu.menu_chatsend, popup.getMenu());
					popup.setOnMenuItemClickListener(this);
					popup.show();
				}
			}
		}
	}
	
	/**
	 * Find an element by resource id.
	 */
	@SuppressWarnings("rawtypes")
	public View findView(Class type, int id)
	{
		// Return the view.
		return this.parentLayout.findViewById(id);
	}
	
	/**
	 * @return	Returns the instance to the active chat heads popup.
	 */
	public static ChatHeadPopup getInstance()
	{
		return instance;
	}
	
	/**
	 * Clean up items after the popup is actually closed.
	 */
	public void destroy()
	{
		// Unregister the configuration receiver.
		try
		{
			// Registration may have failed in the constructor. In that case unregistering throws,
			// and the error is ignored here.
			this.context.unregisterReceiver(this.configReceiver);
		}
		catch (Exception ex)
		{
			
		}

		// Close the transparency slider popup.
		if ((this.transparencyDialog != null) && (this.transparencyDialog.isShowing()))
			this.transparencyDialog.dismiss();

		// Unregister call state listener.
		App.getTelephonyManager().listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
		
		// Notify the chat heads service that the popup was closed.
		App.getInstance().startService(ChatHeadService.createIntent(App.getInstance(), 7));
		
		// Clear references.
		this.context = null;
		// With context and handler cleared, every method guarded on them does nothing after
		// destroy.
		ChatHeadPopup.instance = null;
		this.handler = null;
		EmojiDrawables.clear();
		
		// Notify the chat heads manager, if there is one.
		ChatHeadView manager = ChatHeadService.getManager();
		if (manager != null)
			manager.onChatHeadTapped();
	}
	
	/**
	 * Update the transparency of the chat popup.
	 */
	@Override
	public void onValueChanged(float value)
	{
		Context context = this.context;
		if (context != null)
		{
			// Update the transparency level.
			sp.getInstance(context).put("SP_NONtransparency", value);
			this.applyTransparency();
		}
	}

	/**
	 * Animation has started.
	 */
	@Override public void onAnimationStart(Animation animation) { }
	
	/**
	 * Animation has completed.
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Get the animation type.
		int type = ((ValueHolder) animation).getValue();
		
		// Find the next step to take, based on the animation.
		switch (type)
		{
			// Type 1 is the slide-up animation that hidePopup starts. Closing runs as a chain:
			// slide-up (1), then hideChat starts the hide animation on the heads panel (2), then
			// hideChatHeads runs closeAction. Type 3 is the entry slide-down.
			case 1:
			{
				// Hide the popup completely.
				this.hideChat();
				break;
			}

			case 2:
			{
				// Hide the chat heads completely.
				this.hideChatHeads();
				break;				
			}
			
			case 3:
			{
				this.showChat();
				break;
			}
			
			default:
				break;
		}
	}

	/**
	 * Animation repeating notification.
	 */
	@Override public void onAnimationRepeat(Animation animation) { }
	
	/**
	 * Hide the actual chat.
	 */
	private void hideChat()
	{
		// Get context first.
		Context context = this.context;
		if (context != null)
		{
			// Hide chat contents.
			new EasyView(this.findView(View.class, R.id.chat)).hide();

			// When using the notification reply method, close directly.
			if (NotificationReplyManager.isNotificationsAvailable())
			{
				// Hide the chat via the callback.
				this.closeAction.run();
			}
			else
			{
				// Load the hiding animation.
				Animation animation = AnimationLoader.loadAnimation(context, R.anim.hide, 2);
				animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
				animation.setAnimationListener(this);
				
				// Hide the chat heads panel.
				int id = R.id.chatheads;
				// Animates whichever heads panel the current layout uses.
				if (this.isSideLayout())
					id = R.id.chatheads_lv;
				
				this.findView(View.class, id).startAnimation(animation);
			}
		}
	}
	
	/**
	 * Hide the chat heads.
	 */
	private void hideChatHeads()
	{
		// Hide chat heads panels.
		new EasyView(this.findView(View.class, R.id.chatheads)).hide();
		// Both panels are hidden whatever the layout.
		new EasyView(this.findView(View.class, R.id.chatheads_lv)).hide();
		
		// Hide the chat popup.
		this.closeAction.run();
	}
	
	/**
	 * Show the actual chat.
	 */
	private void showChat()
	{
		// Get context first.
		Context context = this.context;
		if (context != null)
		{
			// Show the chat contents.
			new EasyView(context, R.id.chatcont).show();
			
			// Apply designated colors now.
			this.updateBubbleColors();
			
			// The emoji drawables loaded here are cleared again in destroy.
			EmojiDrawables.load(context);
		}
	}
	
	/**
	 * Attempt to load new SMS messages.
	 */
	public boolean loadSmsMessages(String checkAddress)
	{
		// Get context first.
		Context context = this.context;

		// Only apply messages when it's the right address and when we can display them.
		if ((this.contactAddress.equals(checkAddress)) && (context != null))
		{
			// Load SMS messages newer than the last one showing.
			String searchPhoneNumber = AppUtils.toPhoneNumber(checkAddress);
			ArrayList<SmsRecord> smsMessages = SmsContacts.getSmsNewerThan(context, searchPhoneNumber, this.lastSmsTime);

			// Mark the current chat as read.
			SmsContacts.markAsRead(context, searchPhoneNumber);
			
			// Add the retrieved chat items in chronological order.
			ArrayList<ConversationItem> chatItems = new ArrayList<ConversationItem>();
			// Iterating from the end reverses the query result into chronological order, while
			// tracking the highest timestamp. For example, timestamps [300, 200, 100] become items
			// [100, 200, 300], and lastSmsTime ends at 300.
			for (int pos = smsMessages.size() - 1; pos >= 0; pos--)
			{
				// Update the timestamp to skip on future results.
				if (this.lastSmsTime < smsMessages.get(pos).timestamp)
					this.lastSmsTime = smsMessages.get(pos).timestamp;

				// Add the item to the list.
				chatItems.add(new ConversationItem(smsMessages.get(pos)));
			}
			
			// Check if the chat is showing right now.
			MessageAdapter adapter = this.chatAdapter;
			// By this point lastSmsTime has already advanced and the chat is already marked read.
			// When false is returned because no adapter or handler exists, these messages are not
			// fetched again by the next call.
			Handler handler = this.handler;
			if ((adapter != null) && (handler != null))
			{
				// Add all items to the chat.
				handler.post(new AdapterAppendRunnable(this, adapter, chatItems));
				return true;
			}			
		}
		
		return false;
	}

	/**
	 * Attempt to load new WhatsApp messages.
	 */
	public boolean loadWhatsappMessages(String checkAddress, MessageStore store)
	{
		// Get context first.
		Context context = this.context;

		// Only apply messages when it's the right address and when we can display them.
		if ((this.contactAddress.equals(checkAddress)) && (context != null) && (AppUtils.isWhatsAppEnabled(context)))
		{
			// Load WhatsApp messages newer than the last one showing.
			ArrayList<ChatRecord> chatRecords = null;
			
			{
				// This list always starts empty. So whenever chatInfo exists, the following block
				// fills it from the cached recent items.
				chatRecords = new ArrayList<ChatRecord>();
				
				// Mark the current chat as read.
				store.markAsRead(this.contactAddress);
				
				// Retrieve the cached chat info.
				CacheEntry chatInfo = ChatHeadView.loadChatInfo(store, this.contactAddress);

				// Clear the extra items.
				if (chatInfo != null)
					if (chatInfo.extraItems != null)
						chatInfo.extraItems = null;

				// Load the recent items of the chat info.
				if ((chatInfo != null) && ((chatRecords == null) || (chatRecords.isEmpty())))
				{
					// Make sure that a new item is created.
					if (chatRecords == null)
						chatRecords = new ArrayList<ChatRecord>();
					
					// Don't show read messages.
	                for (ConversationItem item : new ArrayList<ConversationItem>(chatInfo.recentItems))
	                {
	    				// Only unread records newer than lastWhatsappTime are kept. The loop runs
	    				// over a copy of recentItems, so changes to the Vector during iteration do
	    				// not affect it.
	    				if ((item.chatRecord != null) && (item.chatRecord.timestamp > this.lastWhatsappTime) && (!item.chatRecord.read))
	    					chatRecords.add(item.chatRecord);
	                }
				}
			}
			
			// Add the retrieved chat items in chronological order.
			ArrayList<ConversationItem> chatItems = new ArrayList<ConversationItem>();
			// Reverses the records into chronological order and raises lastWhatsappTime to the
			// largest timestamp seen.
			for (int pos = chatRecords.size() - 1; pos >= 0; pos--)
			{
				// Update the timestamp to skip on future results.
				if (this.lastWhatsappTime < chatRecords.get(pos).timestamp)
					this.lastWhatsappTime = chatRecords.get(pos).timestamp;
				
				// Add the item to the list.
				chatItems.add(new ConversationItem(chatRecords.get(pos)));
			}
			
			// Check if the chat is showing right now.
			MessageAdapter adapter = this.chatAdapter;
			Handler handler = this.handler;
			if ((adapter != null) && (handler != null))
			{
				// Add all items to the chat.
				handler.post(new AdapterRefreshRunnable(this, adapter, chatItems));
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Refresh the interface elements of the chat adapter.
	 */
	final void refreshChatAdapter()
	{
		// Make sure the handler is defined.
		Handler handler = this.handler;
		// Adapter refreshes are posted to the handler and skipped after destroy.
		if (handler != null)
			handler.post(new SendIconUpdateRunnable(this));
	}
	
	/**
	 * Reload the current conversation.
	 */
	final void reloadConversation()
	{
		// Check the handler and context.
		Handler handler = this.handler;
		Context context = this.context;
		// The handler is checked through the field, and the local copy is used below.
		if ((context != null) && (this.handler != null))
		{
			// Retrieve the cached chat info.
			MessageStore store = MessageStore.getInstance(context);
			CacheEntry chatInfo = ChatHeadView.loadChatInfo(store, this.contactAddress);
			
			// Signal that we're starting to update.
			this.updatingChat = true;
			// Both values are reset before being recomputed. sendType stays NONE until
			// applyConversation picks one.
			this.whatsappAvailable = false;
			this.sendType = PreferredAnswerType.NONE;
			
			// Determine if this address can receive WhatsApp messages.
			this.whatsappAvailable = SmsContacts.canUseWhatsApp(chatInfo, store, this.contactAddress);
			
			// Refresh the interface elements of the chat adapter.
			this.refreshChatAdapter();
			
			// Set the title to match the sender name.
			String name = SmsContacts.findContactName(context, store, this.contactAddress);
			handler.post(new TitleUpdateRunnable(this, name));

			// Apply the conversation.
			this.applyConversation(store, chatInfo);
		}
		else
			Log.i("ret", "6");
	}
	
	/**
	 * Send a message to an SMS number.
	 */
	final void sendSms(String message)
	{
		// Check the handler and context.
		Handler handler = this.handler;
		Context context = this.context;
		if ((handler != null) && (context != null))
		{
			// Get the phone number from the address.
			String sendToNumber = AppUtils.toPhoneNumber(this.contactAddress);
			
			// Send the SMS to the currently selected address.
			if (!SmsContacts.sendSms(context, sendToNumber, message))
			{
				// Show an error message.
				AppUtils.showToast(context, String.format(context.getString(R.string.smscouldnotbesent), sendToNumber));
			}
			else
			{
				// A successful send is shown at once with the current time as timestamp. It is
				// pushed to the cache and added to the adapter.
				BounceListView view = (BounceListView)((ChatView)this.chatContainer.v()).getListView().v();
				if (view != null)
				{
					// Make sure the adapter is setup.
					MessageAdapter adapter = this.chatAdapter;
					if (adapter != null)
					{
						// Append the message to the adapter.
						long addTimestamp = System.currentTimeMillis();
						SmsRecord sms = new SmsRecord(0, true, addTimestamp, sendToNumber, message);
						ConversationItem item = new ConversationItem(sms);

						// Add the message to the standard cache.
						ChatHeadView.pushChatMessage(this.contactAddress, item);
						
						// Add the message to the visual adapter as well.
						adapter.addMessage(item);
						
						// Scroll to the bottom of the list view.
						view.scrollToEnd();
					}
				}
			}
		}
	}
	
	/**
	 * Run the message task on a background thread.
	 */
	final void sendMessageInBackground(String message)
	{
		// Start the sending thread.
		new Thread(new MessageAppendRunnable(this, message)).start();
	}
	
	/**
	 * Applies the stored transparency to the chat panel.
	 */
	private void applyTransparency()
	{
		// Get basic variables.
		Context context = this.context;
		if (context != null)
		{
			// Check which transparency value is requested.
			float transparencyValue = sp.getInstance(context).getFloat("SP_NONtransparency");
			this.chatPanel.alpha(transparencyValue);
		}
	}

	/**
	 * Show the transparency dialog.
	 */
	public void showTransparencyDialog()
	{
		Context context = this.context;
		// Only one transparency dialog is open at a time. A new one is created only when none is
		// showing.
		if ((context != null) && ((this.transparencyDialog == null) || (!this.transparencyDialog.isShowing())))
		{
			// Create a transparency popup.
			this.transparencyDialog = new NonTransparencyPopup(context, this);
			this.transparencyDialog.show();
		}
	}
	
	/**
	 * Toggle chat heads.
	 */
	public void toggleChatHeads()
	{
		// Update the visibility of the chat heads window.
		Context context = this.context;
		if (context != null)
		{
			// Toggles whichever panel the current layout uses.
			EasyView chatHeadsPanel = new EasyView(context, this.isSideLayout() ? R.id.chatheads_lv : R.id.chatheads);
			if (chatHeadsPanel.visible())
				chatHeadsPanel.hide();
			else
				chatHeadsPanel.show();
		}
	}
	
	/**
	 * Populate the chat head list.
	 */
	public void populateChatHeads()
	{
		// Create a new list.
		this.chatHeadViews = new LinkedHashMap<String,EasyView>();
		
		// Use a ListView with an adapter on the side.
		int sideID = R.id.chatheads_lv;
		// Side layouts copy the existing heads into the map for the adapter. The bar layout clears
		// chcont and rebuilds one view per head, so heads do not duplicate.
		if (this.isSideLayout())
		{
			this.chatHeadAdapter = new ChatHeadAdapter(this);
			ListView listView = (ListView)new EasyView(this.context, sideID).v();
			if (listView != null)
			{
				// Copy all existing chat heads.
				for (Map.Entry<String,ChatHead> pair : ChatHeadView.getChatHeads().entrySet())
					this.chatHeadViews.put(pair.getKey(), new EasyView(pair.getValue()));
				
				// Bind the adapter.
				listView.setAdapter(this.chatHeadAdapter);

				// Notify change in the adapter.
				this.chatHeadAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			// Remove all previous contents of the bar.
			((LinearLayout)this.findView(LinearLayout.class, R.id.chcont)).removeAllViews();
			
			// Get a list of all current chat heads.
			ConcurrentHashMap<String,ChatHead> chatHeads = ChatHeadView.getChatHeads();
			
			// Check if there is something in the chat heads queue.
			if (chatHeads != null)
			{
				// Go through all the chat items.
				for (Map.Entry<String,ChatHead> chatHead : chatHeads.entrySet())
				{
					// Add a view for the specified chat head.
					this.addChatHeadView(chatHead.getKey(), chatHead.getValue().getBitmap());
				}
			}
		}
	}
	
	/**
	 * Update the transparency of the chat heads, according to the active conversation.
	 */
	private void updateHeadSelection()
	{
		// For the list view based approach, the adapter is refreshed instead.
		if (this.isSideLayout())
			this.chatHeadAdapter.notifyDataSetChanged();
		else
		{
			// Go through all the current chat heads.
			for (Map.Entry<String,EasyView> chatHead : this.chatHeadViews.entrySet())
			{
				// Check if the item is current.
				if (this.contactAddress.equals(chatHead.getKey()))
					chatHead.getValue().alpha(1.0f);
				else
					chatHead.getValue().alpha(0.6f);
			}
		}
	}
	
	/**
	 * Reset the title.
	 */
	final void resetTitle()
	{
		// Clear the title.
		((text)this.findView(text.class, R.id.title_tv)).withContent("");
		
		// Update timestamps to show all new events.
		this.lastWhatsappTime = 0;
		this.lastSmsTime = 0;
	}
	
	/**
	 * Update the bubble colors to match the current chat.
	 */
	final void updateBubbleColors()
	{
		// Get the current active context.
		Context context = this.context;
		if (context != null)
		{
			// Reset the title.
			this.resetTitle();

			// Update the chat head selection.
			this.updateHeadSelection();
			
			// Default bubble colors for the light theme.
			this.incomingBubbleColor = -3092272;
			this.outgoingBubbleColor = -2236963;
			
			// Use darker bubble colors otherwise.
			if (!ThemeUtils.isLightTheme(context))
			{
				this.incomingBubbleColor = -14408668;
				this.outgoingBubbleColor = -11776948;
			}
			
			// Retrieve the default bubble colors.
			if (sp.getInstance(context).getLong("SP_defaultbubblecolorin") != Long.MAX_VALUE)
				this.incomingBubbleColor = (int)sp.getInstance(context).getLong("SP_defaultbubblecolorin");
			if (sp.getInstance(context).getLong("SP_defaultbubblecolorout") != Long.MAX_VALUE)
				this.outgoingBubbleColor = (int)sp.getInstance(context).getLong("SP_defaultbubblecolorout");

			// Override the color if necessary.
			ContactSettings settings = ContactSettings.load(context, this.contactAddress);
			boolean hasBubbleColorIn = settings.hasBubbleColorIn;
			boolean hasBubbleColorOut = settings.hasBubbleColorOut;
			int bubbleColorIn = settings.bubbleColorIn;
			int bubbleColorOut = settings.bubbleColorOut;
			
			// Apply the settings.
			if (hasBubbleColorIn)
				this.incomingBubbleColor = bubbleColorIn;
			
			// Load the alternative outgoing color.
			if (hasBubbleColorOut)
				this.outgoingBubbleColor = bubbleColorOut;
			
			new ChatHeadUpdateThread(this).start();
		}
		else
			Log.i("ret", "5");
	}

	/**
	 * Load older messages.
	 */
	final void loadOlderMessages()
	{
		// Ensure the context is set first.
		Context context = this.context;
		Handler handler = this.handler;
		if ((handler != null) && (context != null))
		{
			// Retrieve the adapter of the chat.
			ListAdapter listAdapter = ((ChatView)this.chatContainer.v()).getAdapter();

			// When the list has no MessageAdapter, an error update is posted instead of loading.
			if ((listAdapter == null) || (!(listAdapter instanceof MessageAdapter)))
			{
				// Send back an error.
				handler.post(new ChatViewUpdateRunnable(this));
			}
			else
			{
				// Check if the correct adapter is set.
				if (this.chatAdapter != null)
				{
					// Find the oldest item currently showing.
					MessageAdapter adapter = this.chatAdapter;
					// -1 means no item of that kind was found. The adapter holds items oldest
					// first, so the first match of each kind is the oldest one, and the scan stops
					// once both are found.
					long oldestWhatsapp = -1, oldestSms = -1;
					for (int pos = 0; pos < adapter.getCount(); pos++)
					{
						// Check if the item is WhatsApp or SMS.
						ConversationItem message = adapter.getMessage(pos);
						if ((oldestWhatsapp == -1) && (message.chatRecord != null))
							oldestWhatsapp = message.chatRecord.timestamp;
						if ((oldestSms == -1) && (message.smsRecord != null))
							oldestSms = message.smsRecord.timestamp;
						
						// Stop once both are found.
						if ((oldestWhatsapp != -1) && (oldestSms != -1))
							break;
					}
					
					// Make sure something is found.
					if ((oldestWhatsapp == -1) && (oldestSms == -1))
					{
						// Return an error.
						handler.post(new ChatViewRefreshRunnable(this));
					}
					else
					{
						// Retrieve items older than the oldest currently showing.
						ArrayList<ConversationItem> chatItems = SmsContacts.getConversationRange(context, MessageStore.getInstance(context), this.contactAddress, oldestSms, oldestWhatsapp, 30);
						
						// Reverse the order of the found items.
						ArrayList<ConversationItem> invertedChatItems = new ArrayList<ConversationItem>();
						// The query result is reversed before it is handed to the adapter. For
						// example, [t90, t80, t70] becomes [t70, t80, t90].
						for (int pos = chatItems.size() - 1; pos >= 0; pos--)
							invertedChatItems.add(chatItems.get(pos));
						
						// Update the chat by applying the adapter.
						handler.post(new AdapterPrependRunnable(this, adapter, invertedChatItems));
					}
				}
			}
		}
	}
	
	/**
	 * Apply a conversation to the chat window.
	 */
	private void applyConversation(MessageStore store, CacheEntry chatInfo)
	{
		// Ensure the context is set first.
		Context context = this.context;
		Handler handler = this.handler;
		if ((handler != null) && (context != null))
		{
			// Use the recent items of the chat info if available.
			Vector<ConversationItem> recentItems = (chatInfo != null) ? chatInfo.recentItems : null;
			// Cached recent items are copied and preferred. The store is queried for 30 messages
			// only when the cache has none.
			ArrayList<ConversationItem> chatItems;
			if ((recentItems != null) && (recentItems.isEmpty() == false))
				chatItems = new ArrayList<ConversationItem>(recentItems);
			else
				chatItems = null;
			
			// Otherwise load the conversation.
			if ((chatItems == null) || (chatItems.isEmpty()))
			{
				// Retrieve the given amount of recent messages.
				chatItems = SmsContacts.getConversation(context, store, this.contactAddress, 30);
			}
			
			// Add the retrieved chat items in chronological order.
			ArrayList<ConversationItem> currentChatItems = new ArrayList<ConversationItem>();
			// Both last times are raised across mixed WhatsApp and SMS items. Each one only moves
			// up, so later loads fetch only messages newer than anything shown here.
			for (int pos = chatItems.size() - 1; pos >= 0; pos--)
			{
				// Update the timestamp to skip on future results.
				if ((chatItems.get(pos).chatRecord != null) && (this.lastWhatsappTime < chatItems.get(pos).chatRecord.timestamp))
					this.lastWhatsappTime = chatItems.get(pos).chatRecord.timestamp;
				if ((chatItems.get(pos).smsRecord != null) && (this.lastSmsTime < chatItems.get(pos).smsRecord.timestamp))
					this.lastSmsTime = chatItems.get(pos).smsRecord.timestamp;
				
				// Add the item to the list.
				currentChatItems.add(chatItems.get(pos));
			}
			
			// Create the adapter for the current conversation.
			this.chatAdapter = new MessageAdapter(this, context, this, currentChatItems);

			// Load the sender labels for group chats.
			if ((AppUtils.isGroupJid(this.contactAddress)) && (AppUtils.isWhatsAppEnabled(context)))
				loadSenderLabels(context, store);
			
			// Determine the type of service that will be used for sending.
			boolean isWhatsapp = false;
			// The default send type follows the newest item, which is the last one in the
			// chronological list. It is WhatsApp when that item carries a chatRecord. With no
			// items, it is WhatsApp when WhatsApp is enabled.
			if (!currentChatItems.isEmpty())
				isWhatsapp = (currentChatItems.get(currentChatItems.size() - 1).chatRecord != null);
			else
				isWhatsapp = AppUtils.isWhatsAppEnabled(context);
			// The two preference checks run in this order, so the last one wins. With SP_wa off
			// and SP_showallcon off, WHATSAPP first becomes SMS and is then turned back into
			// WHATSAPP.
			this.sendType = (SmsContacts.isPreferredSource(isWhatsapp, this.whatsappAvailable, this.contactAddress)) ? PreferredAnswerType.WHATSAPP : PreferredAnswerType.SMS;
			
			// Fall back to SMS if WhatsApp is disabled.
			if ((!sp.getInstance(context).getBoolean("SP_wa")) && (this.sendType == PreferredAnswerType.WHATSAPP))
				this.sendType = PreferredAnswerType.SMS;

			// Fall back to WhatsApp if SMS is not shown.
			if ((!sp.getInstance(context).getBoolean("SP_showallcon")) && (this.sendType == PreferredAnswerType.SMS))
				this.sendType = PreferredAnswerType.WHATSAPP;

			// Update the send button to the newly determined type.
			this.refreshChatAdapter();
			
			// Update the list view asynchronously.
			handler.post(new ListViewBindRunnable(this));

			// Check if there are any unread messages.
			if (chatInfo != null)
			{
				// A non-null extraItems marks unread WhatsApp items. It is cleared and pushed back
				// to the cache. The store is also marked read, but only if WhatsApp is enabled and
				// available and SP_removenotauto is off.
				if (chatInfo.extraItems != null)
				{
					// Reset extra items.
					chatInfo.extraItems = null;
					ChatHeadView.pushChatInfo(this.contactAddress, chatInfo);
					ChatHeadView.refreshCounter();
					
					if ((AppUtils.isWhatsAppEnabled(context)) && (this.whatsappAvailable) && (!sp.getInstance(context).getBoolean("SP_removenotauto")))
						store.markAsRead(this.contactAddress);
				}
				// A non-empty items string marks unread SMS. Those are marked read by phone number
				// rather than by the full address.
				if ((chatInfo.items != null) && (!chatInfo.items.equals("")))
				{
					// Reset the current item.
					chatInfo.items = null;
					String sendToNumber = AppUtils.toPhoneNumber(this.contactAddress);
					SmsContacts.markAsRead(context, sendToNumber);
					
					// Update the cache object.
					ChatHeadView.pushChatInfo(this.contactAddress, chatInfo);
					ChatHeadView.refreshCounter();
				}
			}
			
			// Clear any pending errors.
			MessageNotifier.clear(this.contactAddress);
			
			// Updating has completed.
			this.updatingChat = false;
		}
		else
			Log.i("ret", "7");
	}
	
	/**
	 * Create a LayerDrawable for the speechbubble.
	 */
	@SuppressWarnings("deprecation")
	public static LayerDrawable createSpeechBubble(Context context, int color)
	{
		Drawable backgroundDrawable = null;
		LayerDrawable backgroundLayers = null;
		GradientDrawable subDrawable = null;
		{
			// Load instances.
			context = (context == null) ? null : context.getApplicationContext();
			// A null context gives a null result. Each step guards against null, and layer 0 must
			// be a GradientDrawable or the cast fails.
			Resources resources = (context != null) ? context.getResources() : null;
			
			// Retrieve the requested background drawable layers.
			backgroundDrawable = (resources != null) ? resources.getDrawable(R.drawable.speechbubble) : null;
			
			// Color the first layer.
			backgroundLayers = (backgroundDrawable != null) ? (LayerDrawable)backgroundDrawable : null;
			subDrawable = (backgroundLayers != null) ? (GradientDrawable)backgroundLayers.getDrawable(0) : null;
			
			// Update the layers now.
			if (subDrawable != null)
			{
				subDrawable.setColor(color);
			}
		}
		
		// Return the useful layer.
		return backgroundLayers;
	}
	
	/**
	 * Add a chat head to the cache.
	 */
    public void addChatHeadEntry(String address, ChatHead view)
    {
		// Add the view to the list if its not been added yet.
		if (!this.chatHeadViews.containsKey(address))
		{
			// Add the view to the list.
			this.chatHeadViews.put(address, new EasyView(view));
			
			// Notify the adapter.
			this.chatHeadAdapter.notifyDataSetChanged();
		}
    }
    
	/**
	 * Add a new entry to the chat heads.
	 */
	@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
	public void addChatHeadView(String address, Bitmap profileBitmap)
	{
		// Make sure the list isn't showing yet.
		if ((this.chatHeadViews == null || (!this.chatHeadViews.containsKey(address))))
		{
			// Add a relative layout as container.
			EasyView chatHead = new EasyView(this.context, RelativeLayout.class);

			// Add an ImageView for the chat head.
			EasyView head = new EasyView(this.context, ImageView.class).image(profileBitmap).margin(5, 0, 5, 0).id(this.nextViewId + 10).click(new ChatHeadClickListener(this, address)).longclick(new DismissLongClickListener(this, chatHead, address));
			
			// Dim the head slightly.
			chatHead.add(head).alpha(0.6f);
			
			// Add the custom view into the layout.
			new EasyView(this.context, R.id.chcont).add(chatHead);

			// Add the view to the list.
			if (this.chatHeadViews != null)
				this.chatHeadViews.put(address, chatHead);
			
			// Increment the current ID counter.
			this.nextViewId++;
		}
	}
	
	/**
	 * Start the entry animation, only for the parent popup.
	 */
	private void startEntryAnimation()
	{
		// Get context first.
		Context context = this.context;
		// The animationStarted flag limits the entry animation to once per instance.
		if ((!this.animationStarted) && (context != null))
		{
			// Indicate the animation to have started.
			this.animationStarted = true;
			
			// Store the display duration for later purposes.
			int fadeInDuration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);

			// Create the show animation for the chat heads panel.
			Animation chatHeadsAnimation = null;
			chatHeadsAnimation = AnimationLoader.loadAnimation(context, R.anim.show);
			int targetID = R.id.chatheads;
			if (this.isSideLayout())
				targetID = R.id.chatheads_lv;
			View chatHeads = this.findView(View.class, targetID);

			// Run the animation on the chat heads.
			if ((chatHeads != null) && (chatHeadsAnimation != null))
			{
				// Show the panel and play the animation.
				if ((!AppUtils.isChatHeadBarHidden(context)) && (!NotificationReplyManager.isNotificationsAvailable()))
				{
					// The heads panel is shown and animated only when the bar is not hidden and
					// notification mode is off.
					new EasyView(chatHeads).show();
					chatHeads.setDrawingCacheEnabled(true);
					chatHeads.startAnimation(chatHeadsAnimation);
				}
				
				// Create a slide-in animation for the chat popup.
				Animation chatAnimation = null;
				// BOTTOM uses the reversed slide. Type 3 makes onAnimationEnd call showChat when
				// it finishes.
				chatAnimation = AnimationLoader.loadAnimation(context, this.positionMode == ScreenEdge.BOTTOM.ordinal() ? R.anim.slidedown_reverse : R.anim.slidedown, 3);

				// Run the animation on the chat.
				if (chatAnimation != null)
				{
					// Play the animation slightly after the chat heads.
					chatAnimation.setStartOffset(fadeInDuration);
					// The chat starts after the medium animation time, so it slides in after the
					// heads panel. This animation is nested inside the heads check, so it only
					// plays when the heads panel and its animation were found.
					chatAnimation.setAnimationListener(this);
					View chat = new EasyView(context, R.id.chat).show().v();
					if (chat != null)
					{
						// Play the slide down animation.
						chat.setDrawingCacheEnabled(true);
						chat.startAnimation(chatAnimation);
					}
				}
			}
		}		
	}

	/**
	 * Opens an image or video file in a viewer.
	 */
	final void openMedia(String filename)
	{
		Context context = this.context;
		if (context != null)
		{
			// Paths containing "/WhatsApp Images/" open as images, and all others open as video.
			// The popup closes only if an activity was found.
			try
			{
				// Create a VIEW intent.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				
				// Open the file through the gallery view.
				intent.setDataAndType(Uri.parse("file://" + filename), (filename.contains("/WhatsApp Images/")) ? "image/*" : "video/*");
				// A new task is needed because the context may be a service rather than an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS);
				
				// Start the activity.
				context.startActivity(intent);

				// Close the popup.
				this.finishPopup();
			}
			catch (ActivityNotFoundException ex)
			{
				// Show an error.
				AppUtils.showToast(this.context, R.string.gallerynotfound);
			}
		}
	}
	
	/**
	 * Load the sender labels of all contacts into memory.
	 */
	public static void loadSenderLabels(Context context, MessageStore store)
	{
		// Make sure the list hasn't filled up yet.
		if (senderLabels.size() == 0)
		{
			// Get all contacts.
			ArrayList<ContactEntry> contacts = null;
			// This runs only while the cache is empty, so once filled, contacts are not reloaded.
			contacts = SmsContacts.getContacts(context, store);

			// Create a label for every contact.
			for (ContactEntry contact : contacts)
			{
				registerSenderLabel(context, contact.getDisplayNumber(), contact.getDisplayName());
			}
		}
	}
	
	/**
	 * Add a sender label to the cache.
	 */
	public static void registerSenderLabel(Context context, String key, String name)
	{
		// Labels are keyed by display number. A later call with the same key replaces the earlier
		// label.
		senderLabels.put(key, new SenderLabel(context, name));
	}

	/**
	 * Start the refresh thread.
	 */
	@Override
	public void onRefreshRequested()
	{
		new ChatHeadRefreshThread(this).start();		
	}

	/**
	 * Finish the popup.
	 */
	public void finishPopup()
	{
		// Finish the popup.
		this.closeAction.run();
	}
	
	/**
	 * Hide the chat heads popup.
	 */
	public void hidePopup()
	{
		// Ensure instances are set.
		Context context = this.context;
		// Once the context has been cleared, no animation can be loaded, so the popup is closed
		// directly. The closing flag is set only on the animated path and is never reset here, so
		// hidePopup starts the close sequence at most once.
		if ((context == null) && (!this.closing))
		{
			// Finish the popup.
			this.closeAction.run();
			return;
		}
		
		// Make sure it's not already closing.
		if (!this.closing)
		{
			// Indicate that the popup is now closing.
			this.closing = true;
			
			// Load the animation object first.
			Animation animation = AnimationLoader.loadAnimation(context, this.positionMode == ScreenEdge.BOTTOM.ordinal() ? R.anim.slideup_reverse : R.anim.slideup, 1);
			// If no animation loads, or animations are disabled, closeAction runs at once.
			// Otherwise closing waits for the type 1 animation to end through onAnimationEnd.
			if (animation == null)
			{
				// Run the close operation.
				this.closeAction.run();
			}
			else
			{
				// Set a listener for the animation end.
				animation.setAnimationListener(this);
				
				// Run the animation.
				if (!AnimationLoader.isAnimationEnabled())
				{
					// Run the close operation.
					this.closeAction.run();
				}
				else
					this.findView(View.class, R.id.chat).startAnimation(animation);
			}
		}
	}

	/**
	 * Key listener.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Returning false for other keys lets the EditText handle them normally. Key-up events
		// always fall through.
		boolean returnValue = true;
		
		// Check if the popup runs in the chat service.
		if ((this.context instanceof ChatService) && (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
		{
			// Check if the emoji popup is visible before closing the popup.
			EasyView emojiContainer = new EasyView(v.getContext(), R.id.emoji_cont);
			// While the emoji panel is visible, Back clicks the emoji button instead of closing
			// the popup.
			if (emojiContainer.visible())
			{
				// Hide the Emoji panel manually.
				new EasyView(v.getContext(), R.id.emoji).click();
			}
			else
			{
				// Hide the popup.
				this.hidePopup();
			}
		}
		else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) && (sp.getInstance(this.context).getBoolean("SP_sende")))
		{
			// Simulate a send button click.
			new EasyView(this.context, R.id.send).click();
		}
		else
			returnValue = false;
		
		return returnValue;
	}

	/**
	 * The popup menu item was clicked.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onMenuItemClick(MenuItem menuItem)
	{
		boolean returnValue = true;
		
		// Check if a compatible menu item is pressed.
		int menuId = menuItem.getItemId();
		switch (menuId)
		{
			// Unknown ids fall to the default branch and return false.
			case R.id.menu_closepopupchat:
			{
				// Close the popup.
				this.hidePopup();
				break;
			}
			
			// The adapter is refreshed so the send button reflects the new type.
			case R.id.menu_sendsms:
			{
				// Change the send type to an SMS message.
				this.sendType = PreferredAnswerType.SMS;
				
				// Update the popup.
				this.refreshChatAdapter();
				break;
			}
	
			case R.id.menu_sendwhatsapp:
			{
				// Change the send type to a WhatsApp message.
				this.sendType = PreferredAnswerType.WHATSAPP;

				// Update the popup.
				this.refreshChatAdapter();
				break;
			}

			// The popup closes right after WhatsApp is opened.
			case R.id.menu_openwhatsapp:
			{
				// Open the whatsapp contact.
				AppUtils.openInWhatsApp(this.context, this.contactAddress);
				
				// Close the popup window.
				this.finishPopup();
				break;
			}
	
			case R.id.menu_nontransparency:
			{
				// Show the transparency dialog.
				this.showTransparencyDialog();
				break;
			}
			
			case R.id.menu_togglechs:
			{
				// Show or hide the chat heads.
				this.toggleChatHeads();
				break;
			}
			
			default:
			{
				returnValue = false;
				break;
			}
		}
		
		return returnValue;
	}

	/**
	 * An emoji item was selected, insert it into the current message.
	 */
	@Override
	public void onEmojiSelected(String emoji)
	{
		// Retrieve the text input.
		EmojiEditText input = (EmojiEditText)this.findView(EmojiEditText.class, R.id.text);
		if (input != null)
		{
			// Insert the emoji at the current cursor position.
			int insertPos = Math.max(input.getSelectionStart(), 0);
			Editable txt = input.getText();
			txt.insert(insertPos, emoji);
			
			// Check if the emoji panel should be hidden automatically.
			if (sp.getInstance(this.context).getBoolean("SP_hidesmiliesauto"))
			{
				// Retrieve the view that shows all available Emoji icons.
				EmojiView emojiCont = (EmojiView)this.findView(EmojiView.class, R.id.emoji_cont);
				if (emojiCont != null)
				{
					this.refreshChatAdapter();

					// Hide the Emoji panel manually.
					new EasyView(emojiCont).hide();
					
					// Update the send layout as well.
					new EasyView(this.context, R.id.send_ui).center(false, true);
					
					// Make sure the list is scrolled to the bottom.
					BounceListView list = (BounceListView)((ChatView)this.chatContainer.v()).getListView().v();
					if (list != null)
					{
						// Automatically move down the list.
						list.scrollToEnd(true);
						
						// Update appearance of the chat popup bottom.
						new EasyView(this.context, R.id.bottombar).height(ViewGroup.LayoutParams.WRAP_CONTENT);
					}
				}
			}
		}
	}
}
