/*
 * Overlay window panel that shows a horizontal strip of chat heads and a message bubble with open,
 * mark-read and quick-reply buttons. The constructor attaches the view to the window hidden, then
 * builds its children. showMenu and hideMenu slide the inner menu view in or out from the given
 * side, and showMessage slides the bubble in toward the side last passed to showMenu. The bubble's
 * tag holds the jid whose message is shown, and isShowingFor and updateMessage use it to target
 * updates. Bubble-hide animations carry the value 1, which onAnimationEnd turns into setting the
 * bubble GONE.
 */
package com.beldazo.chatheads.overlay;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.animation.AnimationEndListener;
import com.beldazo.chatheads.animation.ValueHolder;
import com.beldazo.chatheads.actions.SizeOption;
import com.beldazo.chatheads.contacts.AnimationLoader;
import com.beldazo.chatheads.views.EmojiText;
import com.beldazo.chatheads.views.HorizontalListView;

import support.lib.core.sp;
import lib.core.views.EasyView;
import lib.core.views.ViewUtils;

public class ChatHeadMenu extends RelativeLayout implements AnimationEndListener
{
	private RelativeLayout menuView = null;
	/**
	 * Package-visible because ChatHeadAdapter sets this list's width through its owner reference.
	 */
	HorizontalListView chatHeadList = null;
	private RelativeLayout bubbleLayout = null;
	private ImageView markReadButton = null;
	/**
	 * Package-visible so SetTextRunnable can replace the text when it runs on the main looper.
	 */
	EmojiText messageText = null;
	private LinearLayout buttonContainer = null;

	private ChatHeadAdapter adapter = null;

	private boolean alignedRight = false;

	public ChatHeadMenu(final Context context, final OnClickListener bubbleClickListener, WindowManager.LayoutParams wmParams)
	{
		super(context);

		// Starts GONE, so nothing shows until showMenu makes it visible.
		setVisibility(GONE);

		// add view to window
		try
		{
			// A failure to add the view is swallowed and buildViews still runs, so the menu is
			// built even if it is not attached.
			WindowManager windowManager = ChatHeadView.getWindowManager();
			windowManager.addView(this, wmParams);
		}
		catch (final Exception ex)
		{
		}

		buildViews(bubbleClickListener);
	}

	public void removeFromWindow()
	{
		try
		{
			WindowManager windowManager = ChatHeadView.getWindowManager();
			// Exceptions from removeView are ignored, so a repeated call does not throw.
			windowManager.removeView(this);
		}
		catch (final Exception ex)
		{
		}
	}

	private void buildViews(final OnClickListener bubbleClickListener)
	{
		Context context = getContext();
		// Without a context or an inflated layout nothing is built, and every child field stays
		// null.
		if (context == null) return;

		// Inflate the menu layout
		menuView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.chatheadmenu, null);
		if (menuView == null) return;

		this.addView(menuView);

		this.adapter = new ChatHeadAdapter(this, context);

		// Must be assigned before reloadChatHeads below, which sets this list's width through the
		// adapter's owner reference.
		this.chatHeadList = (HorizontalListView) this.menuView.findViewById(R.id.chathead_gv);
		this.chatHeadList.setAdapter(adapter);

		adapter.reloadChatHeads();

		sp pref = sp.getInstance(context);
		// Height is one head size, so the strip is a single row as tall as each cell.
		new EasyView(this.chatHeadList).heightpx(pref.getInt("SP_everyonemodesize"));

		ColorMatrixColorFilter iconColor = ThemeUtils.getColorFilter(context);

		// apply theme to bubble textview
		int textAppearance = R.style.tdarkBubbleTextView;
		// Dark-theme defaults, replaced below when the light theme is active.
		int bubbleDrawable = R.drawable.global_bubble_dt;
		if(ThemeUtils.isLightTheme(context))
		{
			textAppearance = R.style.tlightBubbleTextView;
			bubbleDrawable = R.drawable.global_bubble;
		}

		// setup bubble and messagetext
		this.messageText = (EmojiText) this.menuView.findViewById(R.id.chatheadmenu_msgtext);
		// Lets long messages scroll inside the text view; showMessage resets the scroll to the top
		// for each new message.
		this.messageText.setMovementMethod(new ScrollingMovementMethod());
		this.messageText.setTextAppearance(context, textAppearance);
		new EasyView(this.messageText).padding(5).margin(0,0,0, 5);

		this.bubbleLayout = (RelativeLayout) this.menuView.findViewById(R.id.chatheadmenu_bubble);
		new EasyView(this.bubbleLayout).image(bubbleDrawable).padding(10, 10, 10, 5);

		// tint buttons
		this.buttonContainer = (LinearLayout) this.menuView.findViewById(R.id.chatheadmenu_btncont);

		ImageView imageButton = (ImageView) this.menuView.findViewById(R.id.chatheadmenu_openchat);
		// All three buttons share bubbleClickListener, which must tell them apart by the clicked
		// view.
		imageButton.setOnClickListener(bubbleClickListener);
		Drawable iconDrawable = imageButton.getDrawable();
		if (iconDrawable != null) iconDrawable.setColorFilter(iconColor);

		imageButton = (ImageView) this.menuView.findViewById(R.id.chatheadmenu_markread);
		// Kept in a field so showMessage can dim and disable it for group chats.
		this.markReadButton = imageButton;
		imageButton.setOnClickListener(bubbleClickListener);
		iconDrawable = imageButton.getDrawable();
		if (iconDrawable != null) iconDrawable.setColorFilter(iconColor);

		imageButton = (ImageView) this.menuView.findViewById(R.id.chatheadmenu_quickreply);
		imageButton.setOnClickListener(bubbleClickListener);
		iconDrawable = imageButton.getDrawable();
		if (iconDrawable != null) iconDrawable.setColorFilter(iconColor);
	}

	/**
	 * Does nothing when wmParams or listener is null. The chosen side is stored because later bubble
	 * animations slide toward it.
	 */
	public void showMenu(boolean rightSide, WindowManager.LayoutParams wmParams, AnimationEndListener listener, int endAction)
	{
		if (wmParams == null || listener == null) return;
		this.alignedRight = rightSide;
		try
		{
			WindowManager windowManager = ChatHeadView.getWindowManager();
			// Moves the window to the new params before the slide-in. A failed update is only
			// printed, and the menu still becomes visible.
			windowManager.updateViewLayout(this, wmParams);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		this.setVisibility(View.VISIBLE);

		// load right or left animation
		AnimationSet anim = (AnimationSet) AnimationLoader.loadAnimation(getContext(), rightSide? R.anim.slide_in_right : R.anim.slide_in_left);
		// If no animation loads, the window is visible but the inner menu view's visibility and
		// the alignment are left unchanged.
		if (anim != null)
		{
			// This assumes the loaded slide-in resource is an AnimationSet whose first child is a
			// ValueHolder. The listener goes on that child, and endAction is stored in it.
			anim.getAnimations().get(0).setAnimationListener(listener);
			((ValueHolder) anim.getAnimations().get(0)).setValue(endAction);	// set the value
			// Keeps the final slide-in transform after the animation ends instead of snapping
			// back.
			anim.setFillAfter(true);
			// if left side, remove right cols/framegravity, and vice versa
			EasyView homeChatHeadEv = new EasyView(this.chatHeadList).removeright();
			EasyView msgBubbleEv = new EasyView(this.bubbleLayout).removeright();
			if (rightSide)
			{
				sp pref = sp.getInstance(getContext());
				// With free positioning (SizeOption.FREE) the views stay left-aligned even when
				// the menu opens on the right.
				int x = pref.getInt("SP_chpos");
				// dont set right if free positioning
				if (x != SizeOption.FREE.ordinal())
				{
					homeChatHeadEv.right();
					msgBubbleEv.right();
				}
			}

			// start animations
			this.menuView.setVisibility(View.VISIBLE);
			this.menuView.startAnimation(anim);
		}
	}

	public void hideMenu(boolean rightSide, AnimationEndListener listener, int endAction)
	{
		// The three-argument load attaches endAction to the animation, so the listener can read it
		// back when the animation ends, as onAnimationEnd here does with 1.
		Animation anim = AnimationLoader.loadAnimation(getContext(), rightSide? R.anim.slide_out_right : R.anim.slide_out_left, endAction);
		if (anim != null)
		{
			anim.setAnimationListener(listener);
			anim.setFillAfter(true);
			// The bubble is also animated out, but only if it is showing. Its animation ends in
			// onAnimationEnd, which sets it GONE.
			this.menuView.startAnimation(anim);
			// animate bubble out
			if (this.isBubbleVisible()) this.animateBubbleHide(true);
		}
	}

	public void showMessage(String bubbleJid, SpannableStringBuilder str, boolean isGroup)
	{
		// animate only when hidden
		if(!this.isBubbleVisible())
		{
			// Slides in only when hidden, so replacing the text of a bubble already on screen does
			// not replay the animation.
			this.bubbleLayout.startAnimation(AnimationLoader.loadAnimation(getContext(), this.alignedRight? R.anim.bubble_slide_in_right : R.anim.bubble_slide_in_left));
		}
		// set text
		this.messageText.setText(str);
		// Clears the scroll offset left by the previous, possibly longer, message.
		this.messageText.scrollTo(0, 0);

		// set bubble visible + tag
		(new EasyView(this.bubbleLayout)).show();
		// The tag is the jid that getBubbleJID returns and isShowingFor compares against.
		this.bubbleLayout.setTag(bubbleJid);

		// disable mark as read in groups
		this.markReadButton.setAlpha(1.0f);
		this.markReadButton.setClickable(true);

		if (isGroup)
		{
			this.markReadButton.setAlpha(0.3f);
			this.markReadButton.setClickable(false);
		}

		// make button layout match bubble width
		(new EasyView(this.buttonContainer)).hide().width(LayoutParams.WRAP_CONTENT);
		// The button row is hidden and set to wrap before this call so it does not affect the
		// bubble's measure. measure(0, 0) passes UNSPECIFIED specs, which gives the bubble's
		// natural width; that pixel width is converted to dp before being applied to the row.
		this.bubbleLayout.measure(0, 0);
		(new EasyView(this.buttonContainer)).width(ViewUtils.pxToDp(getContext(), this.bubbleLayout.getMeasuredWidth())).show();
	}

	public void updateMessage(String jid, SpannableStringBuilder msg)
	{
		// Updates for any jid other than the one whose bubble is visible are dropped.
		if(!isShowingFor(jid)) return;

		// run on ui thread
		new Handler(Looper.getMainLooper()).post(new SetTextRunnable(this, msg));
	}

	public void hideImmediately()
	{
		// Hides the whole overlay at once with no animation. The bubble and the inner menu keep
		// their own visibility.
		this.setVisibility(GONE);
	}

	public void hideBubble()
	{
		// Uses a zero-duration animation, so the bubble still goes GONE through the same
		// onAnimationEnd path.
		this.animateBubbleHide(false);
	}

	public void animateBubbleHide(boolean doAnimation)
	{
		// The value 1 tells onAnimationEnd to set the bubble GONE when this animation finishes.
		Animation anim = AnimationLoader.loadAnimation(getContext(), this.alignedRight? R.anim.bubble_slide_out_right : R.anim.bubble_slide_out_left, 1);
		anim.setAnimationListener(this);
		if (!doAnimation)
		{
			// With duration 0 the animation ends at once but still fires onAnimationEnd.
			anim.setDuration(0);
		}
		this.bubbleLayout.startAnimation(anim);
	}

	public String getBubbleJID()
	{
		// Returns null until showMessage has set a tag.
		return (String)this.bubbleLayout.getTag();
	}

	public boolean isBubbleVisible()
	{
		return this.bubbleLayout.getVisibility() == View.VISIBLE;
	}

	public boolean isShowingFor(String jid)
	{
		boolean res = false;

		// The null check lets this run even when buildViews returned early.
		if (this.bubbleLayout != null)
		{
			String msgjid = (String) this.bubbleLayout.getTag();
			if (msgjid != null && isBubbleVisible() && msgjid.equals(jid)) res = true;
		}

		return res;
	}

	public boolean isMenuHidden()
	{
		// Counts as hidden if either the window view or the inner menu view is GONE.
		return (this.getVisibility() == View.GONE || this.menuView.getVisibility() == View.GONE);
	}

	///////////////////////////////////////////////////////////////
	// start chatheads
	///////////////////////////////////////////////////////////////

	public void refreshChatHeads()
	{
		this.adapter.reloadChatHeads();
	}

	/////////////////////////////////////////////////////////////////////
	// animation listeners
	/////////////////////////////////////////////////////////////////////

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Every animation given this listener must be a ValueHolder. Value 1 hides the bubble, and
		// any other value is ignored.
		switch (((ValueHolder) animation).getValue())
		{
			case 1:
				this.bubbleLayout.setVisibility(View.GONE);
				break;

		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
