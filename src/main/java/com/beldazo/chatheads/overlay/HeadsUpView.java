/*
 * Heads-up panel shown across the top of the screen as a system overlay window. It shows incoming
 * chats one at a time, with a row of contact images for queued chats and a reply box opened by
 * swiping down. addOrUpdateChat queues each chat by jid in pendingChats, shows the first one and
 * starts an auto-close timer; showNextChat drops the current chat and shows another queued one, or
 * hides the panel when the queue is empty. Horizontal drags on the panel dismiss it and vertical
 * ones open the reply box, while taps on contact images switch the current chat. Most view changes
 * go through App.post, and a slide-out carrying value 1 ends by hiding the views and sending
 * ChatHeadService the code 4.
 */
package com.beldazo.chatheads.overlay;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.beldazo.WWA.Access;
import com.beldazo.chatheads.App;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.animation.AnimationEndListener;
import com.beldazo.chatheads.animation.Easing;
import com.beldazo.chatheads.animation.ValueHolder;
import com.beldazo.chatheads.actions.ContactSettings;
import com.beldazo.chatheads.cache.BitmapCache;
import com.beldazo.chatheads.cache.CacheEntry;
import com.beldazo.chatheads.contacts.AnimationLoader;
import com.beldazo.chatheads.contacts.ConversationItem;
import com.beldazo.chatheads.contacts.SmsContacts;
import com.beldazo.chatheads.services.ChatHeadService;

import java.util.HashMap;

import support.lib.core.PremiumPackage;
import support.lib.core.RequestCodes;
import lib.core.views.EasyView;

public class HeadsUpView extends RelativeLayout implements View.OnKeyListener, View.OnTouchListener, AnimationEndListener
{
	/**
	 * Vertical drag distance, 50 scaled by App.scaleNumberWhole, needed before a downward swipe
	 * opens the reply box.
	 */
	static final int swipeThreshold = App.scaleNumberWhole(50);
	RelativeLayout panelLayout = null;
	LinearLayout contactImagesContainer = null;
	RelativeLayout topBar = null;
	ImageView replyContactImage = null;
	TextView messengerName = null;
	TextView contactName = null;
	TextView messageText = null;
	RelativeLayout replyContainer = null;
	EditText replyInput = null;
	/**
	 * Supplies the avatar bitmaps for the contact images that addChatHead creates.
	 */
	BitmapCache avatarCache = new BitmapCache();
	/**
	 * Set on ACTION_DOWN and shared by both touch handlers as the origin for the swipe deltas.
	 */
	private float downX = 0;
	private float downY = 0;
	private SwipeGestureListener swipeTracker = null;
	private GestureDetector gestureDetector = null;
	/**
	 * Maps jid to CacheEntry. Because it is a HashMap, the chat picked next in showNextChat is
	 * whichever key iteration yields first, not the oldest arrival.
	 */
	private HashMap pendingChats = new HashMap();
	/**
	 * A null value means no chat is on screen, and addOrUpdateChat then starts a fresh show of the
	 * panel.
	 */
	String currentJid = null;
	boolean useAsyncReply = false; // whether the reply is sent on a background thread

	long expireAt = 0;

	/**
	 * cancelDismissTimer only clears this reference. Outside touches are ignored while it is set.
	 */
	private AutoCloseThread dismissTimer = null; // timer for closing the notification

	public HeadsUpView(Context context)
	{
		super(context);
		initViews();
	}

	private void initViews()
	{
		// add view to window
		addToWindow();

		// Inflated without a parent, then added as this view's only child at the end of initViews.
		this.panelLayout = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.headsup, null);

		// Both the panel and this view start hidden until the slide-down runnable shows them.
		new EasyView(this.panelLayout).hide();
		new EasyView(this).hide();

		this.contactImagesContainer = (LinearLayout) this.panelLayout.findViewById(R.id.headsup_contactimages_cont);
		this.topBar = (RelativeLayout) this.panelLayout.findViewById(R.id.headsup_top);
		this.replyContactImage = (ImageView) this.panelLayout.findViewById(R.id.headsup_reply_contactimage);
		this.messengerName = (TextView) this.panelLayout.findViewById(R.id.headsup_messenger);
		this.contactName = (TextView) this.panelLayout.findViewById(R.id.headsup_contactname);
		this.messageText = (TextView) this.panelLayout.findViewById(R.id.headsup_text);
		this.replyContainer = (RelativeLayout) this.panelLayout.findViewById(R.id.headsup_replycont);
		this.replyInput = (EditText) this.panelLayout.findViewById(R.id.headsup_et);
		this.replyInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
		// The key listener sends the reply when Enter is pressed.
		this.replyInput.setOnKeyListener(this);

		this.swipeTracker = new SwipeGestureListener(this);
		this.gestureDetector = new GestureDetector(getContext(),swipeTracker);

		// The layout transition is set only when animations are enabled, so showing and hiding
		// children animate.
		if(AnimationLoader.isAnimationEnabled()) this.setLayoutTransition(new LayoutTransition());

		// One listener serves both the panel and the contact images; onTouch tells them apart by
		// the view's tag.
		this.setOnTouchListener(this);
		// Keeps a single gesture from being split between a contact image and the panel.
		this.setMotionEventSplittingEnabled(false);

		// add to view
		this.addView(this.panelLayout);
	}

	public void removeFromWindow()
	{
		WindowManager windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
		try
		{
			// Exceptions from removeView, such as the view not being attached, are ignored.
			windowManager.removeView(this);
		}
		catch (final Exception ex) { }
	}

	private void addToWindow()
	{
		// get windowmanager
		WindowManager windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams wmParams;

		wmParams = new WindowManager.LayoutParams();

		// Starts not focusable so the overlay does not take key input until setFocusable clears
		// the flag for the reply box. FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE events,
		// which onPanelTouch uses to hide the panel.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		// Full screen width with wrapped height, anchored at the top-left corner at 0,0.
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.format = PixelFormat.TRANSPARENT;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.gravity = Gravity.TOP | Gravity.LEFT;  // top left

		windowManager.addView(this, wmParams);
	}

	public HashMap takePendingChats()
	{
		// Hands back the whole queue and starts an empty one. Clearing currentJid makes the next
		// addOrUpdateChat show the panel afresh.
		HashMap tmp = this.pendingChats;
		this.pendingChats = new HashMap();
		this.currentJid = null;
		App.post(new ClearContainerTask(this));

		return tmp;
	}

	// resets the bubble to normal state
	private void resetPanel()
	{
		App.post(new ResetPanelTask(this));
	}

	final void hideHeadsUp()
	{
		cancelDismissTimer();
		App.post(new SlideUpRunnable(this));
	}

	private void slidePanelDown()
	{
		App.post(new SlideDownRunnable(this));
	}

	// hides the view, stops the service
	private void stopHeadsUpService()
	{
		App.post(new HideViewsRunnable(this));
		// The service request with code 4 is sent right away, while the view hiding is posted to
		// run later.
		getContext().startService(ChatHeadService.createIntent(getContext(), 4));
	}

	private void removeChatHead(String jid)
	{
		if (this.pendingChats.containsKey(jid)) this.pendingChats.remove(jid);

		LinearLayout contImages = this.contactImagesContainer;
		int cnt = contImages.getChildCount();
		// Removes only the first image whose tag matches; hasChatHead keeps a jid from getting a
		// second image.
		for (int i=0; i < cnt; i++)
		{
			View v = contImages.getChildAt(i);
			if (jid.equals(v.getTag()))
			{
				new EasyView(v).remove();
				break;
			}
		}
	}

	void showNextChat(MessageStore store)
	{
		// dismiss current chat
		this.removeChatHead(this.currentJid);

		// show next in queue
		if (this.pendingChats.isEmpty()) this.hideHeadsUp();
		else
		{
			// Takes the first key in HashMap iteration order as the next chat.
			String nextJid = (String) pendingChats.keySet().iterator().next();
			this.showChat(store, nextJid, (CacheEntry) pendingChats.get(nextJid));
		}
	}

	final void showContactImages()
	{
		// Collapses the reply box back to the image row. The window is made not focusable and the
		// keyboard is hidden, since no typing is possible here.
		this.setNotFocusable();
		(new EasyView(this.replyContainer)).hide();
		(new EasyView(this.topBar)).heightpx(App.scaleNumberWhole(96));
		(new EasyView(this.contactImagesContainer)).show();
		(new EasyView(this.replyContactImage)).hide();
		InputMethodManager imm = (InputMethodManager) replyInput.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
	}

	final void setNotFocusable()
	{
		WindowManager windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
		// These are the WindowManager params set in addToWindow. They are changed in place and
		// reapplied, and a failed update is ignored.
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.getLayoutParams();
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// update view
		try
		{
			windowManager.updateViewLayout(this, params);
		}
		catch (final Exception ex) { }
	}

	private void setFocusable()
	{
		WindowManager windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.getLayoutParams();
		// Clears the not-focusable flag so the reply EditText can receive keyboard input.
		params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// update view
		try
		{
			windowManager.updateViewLayout(this, params);
		}
		catch (final Exception ex) { }
	}

	private boolean isReplyVisible()
	{
		return (new EasyView(this.replyContainer)).visible();
	}

	private void showReply()
	{
        // Opening the reply box cancels auto-close, so the panel stays open while the user types.
        cancelDismissTimer();
		setFocusable();
		(new EasyView(this.replyContainer)).show();
		(new EasyView(this.topBar)).height(LayoutParams.WRAP_CONTENT);
		(new EasyView(this.contactImagesContainer)).hide();
		(new EasyView(this.replyContactImage)).show();
		// The keyboard is requested 200 ms later rather than at once, after setFocusable has
		// updated the window.
		App.postDelayed(new ShowKeyboardRunnable(this), 200);
	}

	// update contactheads selected
	final void updateSelection()
	{
		LinearLayout contImages = this.contactImagesContainer;
		int cnt = contImages.getChildCount();
		String jid = this.currentJid;
		for (int i=0; i < cnt; i++)
		{
			View v = contImages.getChildAt(i);
			// Does nothing when no chat is current. Otherwise the current chat's image gets full
			// opacity and the others 0.7, the alpha new images start with.
			if (v != null && jid != null)
			{
				v.setAlpha(jid.equals(v.getTag())? 1f : 0.7f);
			}
		}
	}

	private boolean hasChatHead(String jid)
	{
		boolean has = false;
		final LinearLayout contImages = this.contactImagesContainer;
		int cnt = contImages.getChildCount();
		for (int i=0; i < cnt; i++)
		{
			Object tag = contImages.getChildAt(i).getTag();
			if (jid.equals(tag))
			{
				has = true;
				break;
			}
		}

		return has;
	}

	private void showChat(MessageStore store, String jid, CacheEntry chatData)
	{
		updateChatPanel(store, jid, chatData, false);
	}

	private void updateChatPanel(MessageStore store, String jid, CacheEntry chatData, boolean doAnimation)
	{
		// remember the current chat
		this.currentJid = jid;

		// The first argument is true when there are no recent items, or when the last recent item
		// has no smsRecord.
		this.useAsyncReply = SmsContacts.isPreferredSource(!chatData.recentItems.isEmpty() ? (((ConversationItem)chatData.recentItems.get(chatData.recentItems.size() - 1)).smsRecord == null) : true, chatData.flagged, jid);

		// currentJid and useAsyncReply are set at once, before the view update runs, so key and
		// touch handlers already see the new chat.
		App.post(new UpdateReplyViewRunnable(this, chatData, store, jid, doAnimation));
	}

	private void addChatHead(String jid)
	{
		if (!this.hasChatHead(jid))
		{
			// setup chathead imageview
			ImageView chImage = new ImageView(this.getContext());
			(new EasyView(chImage)).widthpx(App.scaleNumberWhole(96)).heightpx(App.scaleNumberWhole(96)); // px
			// A square image of 96 scaled pixels; its avatar comes from the cache and the
			// contact's settings.
			chImage.setImageBitmap(this.avatarCache.loadBitmap(this.getContext(), jid, ContactSettings.load(this.getContext(), jid)));
			chImage.setTag(jid);
			chImage.setAlpha(0.7f);

			// The jid tag set above makes onTouch route this image's touches to onChatHeadTouch.
			chImage.setOnTouchListener(this);

			// add to contacts container
			App.post(new ImageViewAdder(this, chImage));
		}
	}

	public void addOrUpdateChat(final String jid, MessageStore store, CacheEntry chatData)
	{
		// Example: if jid A is already queued, A is removed and put back with its new data and
		// gets no second image, while a new jid B gets an image.
		if (this.pendingChats.containsKey(jid)) this.pendingChats.remove(jid); // prevent duplicate items
		else this.addChatHead(jid); // only add if isnt an update

		// add pending chat
		this.pendingChats.put(jid, chatData);

		// The panel is refreshed, with animation, only when the updated jid is the chat on screen.
		boolean inQueue = jid.equals(this.currentJid);
		if (inQueue) updateChatPanel(store, jid, chatData, true);

		// Every add pushes the expiry to 5000 ms after the current time.
		this.expireAt = 5000 + System.currentTimeMillis();

		// With no chat on screen the panel is reset, slid down, shown for this jid and given a new
		// dismiss timer. Otherwise the new chat waits in the queue.
		if (this.currentJid == null)
		{
			this.resetPanel();
			slidePanelDown();
			this.showChat(store, jid, chatData);
			this.dismissTimer = new AutoCloseThread(this);
			this.dismissTimer.start();
		}
	}

	final boolean hasDismissTimer()
	{
		return this.dismissTimer != null;
	}

	private void cancelDismissTimer()
	{
		this.dismissTimer = null;
	}

	private void sendReply()
	{
		String message = this.replyInput.getText().toString();
		// Empty input sends nothing and leaves the panel as it is.
		if (message.isEmpty()) return;

		// clear the input
		this.replyInput.setText("");

		// notify the service about the reply
		getContext().startService(ChatHeadService.createIntent(getContext(), 5).putExtra("jid", currentJid));

		// Records a screen view for the heads-up reply in analytics.
		EasyTracker tracker = EasyTracker.getInstance(this.getContext());
		tracker.set("&cd", getContext().getString(R.string.analytics_screen_headsupreply));
		tracker.send(MapBuilder.createAppView().build());

		// The async path hands the message to SendReplyTask on a new thread. The direct path sends
		// the SMS, marks the chat opened, then returns to the images and moves on to the next
		// chat.
		if (this.useAsyncReply) new Thread(new SendReplyTask(this, message)).start();
		else
		{
			// send the message and update the chat state
			SmsContacts.sendSms(getContext(), currentJid, message);
			// Expects the current jid to still be queued. A non-empty extraItems list is passed to
			// onChatOpened as a flag.
			CacheEntry data = (CacheEntry) this.pendingChats.get(currentJid);
			SmsContacts.onChatOpened(this.getContext(), this.currentJid, (data.extraItems != null && data.extraItems.size() != 0), false, false, false);

			// return to contact images + show next chat
			this.showContactImages();
			this.showNextChat(MessageStore.getInstance(this.getContext()));
		}
	}

	//
	// animation listeners
	//

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Value 1 is carried by the panel slide-outs started in onPanelTouch; when one ends, the
		// views are hidden and the service request with code 4 is sent.
		switch (((ValueHolder) animation).getValue())
		{
			case 1:
				stopHeadsUpService();
				break;

		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	/**************************************************
	* touch listeners
	***************************************************/

	// handles touches on the panel
	public boolean onPanelTouch(MotionEvent me)
	{
		// Stays null unless a slide-out starts; if it is still null on release, the panel snaps
		// back.
		Animation anim = null;
		// Gesture 4 slides out with this default, to the left. Gesture 5 sets it to 0, which
		// selects slide_out_right.
		int slideOutRes = R.anim.slide_out_left;
		final float curX = me.getRawX();
		final float curY = me.getRawY();

		// Every event is fed to the detector so that swipeTracker has classified the gesture by
		// the time of release.
		this.gestureDetector.onTouchEvent(me);

		// get instant values
		if (me.getAction() == MotionEvent.ACTION_DOWN)
		{
			this.downX = curX;
			this.downY = curY;
		}

		// Both deltas are measured from the last ACTION_DOWN position in raw screen coordinates.
		final float deltaX = curX - this.downX;
		final float deltaY = curY - this.downY;

		// ignore outside touches here
		if (me.getAction() != MotionEvent.ACTION_OUTSIDE)
		{
			// A mostly horizontal drag shifts the panel by deltaX through opposite margins and
			// fades it as the drag grows.
			if (Math.abs(deltaX) > Math.abs(deltaY))
			{
				// if swipe gesture, move and fade the panel
				EasyView evPanel = (new EasyView(this.panelLayout)).marginpx((int) deltaX, 0, (int) -deltaX, 0);

				// Progress is eased over half the screen width and capped at 1.
				float percentComplete = Easing.easeInOut(Math.abs(deltaX), App.getScreenWidth() / 2);
				if (percentComplete > 1.0f) percentComplete = 1.0f;
				evPanel.alpha(1.0f - (1 * percentComplete));
				if (me.getAction() == MotionEvent.ACTION_UP)
				{
					if (percentComplete > 0.7f)
					{
						int slideOut = deltaX > 0 ? R.anim.slide_out_right : R.anim.slide_out_left;
						anim = AnimationLoader.loadAnimation(getContext(), slideOut, 1);
						anim.setAnimationListener(this);
						// The remaining duration is scaled by progress; e.g. at 0.8 a 300 ms
						// animation runs 60 ms. The event is then rewritten to ACTION_CANCEL, so
						// the release block below neither runs a stored gesture nor snaps the
						// panel back.
						anim.setDuration((long) (anim.getDuration() * (1 - percentComplete)));
						this.panelLayout.startAnimation(anim);

						// clear gesture
						me.setAction(MotionEvent.ACTION_CANCEL);
						this.swipeTracker.clearGesture();
					}
				}
			}
			// if swipe down
			else if (Math.abs(deltaX) < Math.abs(deltaY))
			{
				// show reply box
				if (deltaY >= swipeThreshold && !isReplyVisible()) this.showReply();
			}
		}

		// handle the recognised gesture on release
		if (me.getAction() == MotionEvent.ACTION_UP)
		{
			// check gesture stored
			switch (this.swipeTracker.getGesture())
			{
				// Gesture 2 returns from the reply box to the image row, gesture 3 opens the reply
				// box, and gestures 4 and 5 slide the panel out.
				case 2:
					if (isReplyVisible()) this.showContactImages();
					break;

				case 3:
					if (!isReplyVisible()) this.showReply();
					break;

				// Falls through to case 4 with slideOutRes set to 0, which picks the right-hand
				// slide-out.
				case 5:
					slideOutRes = 0;
					// falls through

				case 4:
					int resource = (slideOutRes == 0) ? R.anim.slide_out_right : slideOutRes;
					anim = AnimationLoader.loadAnimation(getContext(), resource, 1);
					anim.setAnimationListener(this);
					this.panelLayout.startAnimation(anim);
					break;

			}

			// clear gesture
			this.swipeTracker.clearGesture();

			// Nothing was started, so the swipe margins and fade are undone.
			if (anim == null) (new EasyView(this.panelLayout)).margin(0).alpha(1.0f);
		}
		// handle outside touch
		else if (me.getAction() == MotionEvent.ACTION_OUTSIDE)
		{
			// hide the view
			if (!hasDismissTimer() && (new EasyView(this).visible()) && (new EasyView(this.panelLayout)).visible())
			{
				// Since && binds before ||, the panel hides unless a value-1 slide-out, or a
				// running animation that is not a ValueHolder, is still under way.
				Animation curAnim = this.panelLayout.getAnimation();
				if (curAnim == null || !curAnim.hasStarted() || curAnim.hasEnded() || curAnim instanceof ValueHolder && ((ValueHolder) curAnim).getValue() != 1)
				{
					this.panelLayout.clearAnimation();
					hideHeadsUp();
				}
			}

			// clear gesture
			this.swipeTracker.clearGesture();
		}

		// Every event is consumed so the gesture stream keeps reaching this handler.
		return true;
	}

	public boolean onChatHeadTouch(View v, MotionEvent me)
	{
		final float curX = me.getRawX();
		final float curY = me.getRawY();

		// recognise gesture
		this.gestureDetector.onTouchEvent(me);

		if (me.getAction() == MotionEvent.ACTION_DOWN)
		{
			this.downX = curX;
			this.downY = curY;
		}

		final float deltaX = curX - this.downX;
		final float deltaY = curY - this.downY;

		// if swipe down
		if (Math.abs(deltaX) < Math.abs(deltaY))
		{
			// show reply box
			if (deltaY >= swipeThreshold && !isReplyVisible())
			{
				// A long enough downward drag on an image is treated as gesture 3, and the event
				// is rewritten to ACTION_UP so the release branch runs at once.
				this.swipeTracker.setGesture(3);
				me.setAction(MotionEvent.ACTION_UP);
			}
		}

		if (me.getAction() == MotionEvent.ACTION_UP)
		{
			// check gesture stored
			switch (this.swipeTracker.getGesture())
			{
				// A tap switches the panel to the touched chat.
				case 1:
				{
					// show the touched chat
					String jid = v.getTag().toString();
					MessageStore store = MessageStore.getInstance(this.getContext());
					CacheEntry data = (CacheEntry) this.pendingChats.get(jid);

					this.showChat(store, jid, data);
					break;
				}

				// Shows the touched chat and opens its reply box, unless the box is already open.
				case 3:
					if (!isReplyVisible())
					{
						// show the touched chat and open the reply box
						String jid = v.getTag().toString();
						MessageStore store = MessageStore.getInstance(this.getContext());
						CacheEntry data = (CacheEntry) this.pendingChats.get(jid);

						this.showChat(store, jid, data);
						this.showReply();
					}
					break;

			}

			this.swipeTracker.clearGesture();
		}

		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent me)
	{
		// disable auto fade if doing something with bubble
		if (me.getAction() != MotionEvent.ACTION_OUTSIDE)
		{
			// Any touch other than an outside one cancels auto-close while the user works with the
			// panel.
			cancelDismissTimer();
		}

		// The panel has no tag, while contact images carry their jid tag.
		return (v.getTag() == null)? this.onPanelTouch(me) : this.onChatHeadTouch(v, me);
	}

	//for ime options
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// If the event is a key-down event on the "enter" button
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
		{
            try {

            // Access.initWithAppContext runs before sending. Any exception from it or from
            // sendReply is swallowed, and the key is still consumed.
            Access.initWithAppContext(this.getContext(), RequestCodes.REQUEST_CODE_2, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());

                this.sendReply();

            } catch (Exception ex) {
                return true;
            }

			return true;
		}

		// Keys other than Enter pressed down pass through to the default handling.
		return false;
	}
}
