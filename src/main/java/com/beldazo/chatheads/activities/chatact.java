/*
 * Transparent activity that hosts one chat popup for the jid passed in the intent; with a null or
 * empty jid it finishes at once. It is the popup's Runnable, so running it finishes the activity,
 * and it also finishes whenever it is paused.
 */
package com.beldazo.chatheads.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.beldazo.chatheads.ChatHeadPopup;
import com.beldazo.chatheads.NotificationReplyManager;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.contacts.AnimationLoader;
import com.beldazo.chatheads.overlay.ChatHeadView;

import support.lib.core.ViewIds;
import support.lib.core.sp;

public class chatact extends BaseFragmentActivity implements Runnable {

	private ChatHeadPopup chatView = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity();

		//APPLY THEME
		ThemeUtils.applyTheme(this, true);

		//show chat animation
		animateTransition();

		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.chat);

		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

		//get intent info
		int size = sp.getInstance(this).getInt ("SP_everyonemodesize");
		String pendingJid = getIntent().getStringExtra("jid");

		if (pendingJid == null || pendingJid.equals("")) {
			finish();
		} else {
			chatView = new ChatHeadPopup(this, (ViewGroup) findView(ViewGroup.class, ViewIds.basic_content), new Handler(), pendingJid, size, this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

	private void animateTransition() {
		overridePendingTransition(R.anim.show, R.anim.hide);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy ();
		if (chatView != null) {
			chatView.destroy();
		}
		// When notifications are available, destroying this activity also removes every chat head.
		if (NotificationReplyManager.isNotificationsAvailable ()) {
			ChatHeadView.removeAllChatHeads();		
		}
	}

	/**
	 * With animation on and an open popup, super.finish is not called here; only the transition is
	 * set and hidePopup runs. In every other case the activity finishes directly.
	 */
	@Override
	public void finish() {
		boolean animation = AnimationLoader.isAnimationEnabled ();
		if (chatView == null || chatView.closing || !animation) {
			super.finish();
		}

		animateTransition();

		if (chatView != null && !chatView.closing && animation) {
			chatView.hidePopup();
		}

	}

	@Override
	public void run() {
		finish();
	}
}
