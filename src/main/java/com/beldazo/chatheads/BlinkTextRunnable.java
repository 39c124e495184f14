/*
 * Replaces a TextView's text and plays the blink animation on it, so a new message stands out.
 * QuickReplyOverlay posts it to the main looper because views may only be changed on the UI
 * thread.
 */
package com.beldazo.chatheads;

import android.text.SpannableStringBuilder;
import android.view.animation.Animation;
import android.widget.TextView;

import com.beldazo.chatheads.contacts.AnimationLoader;

final class BlinkTextRunnable implements Runnable {
	final TextView view;
	final SpannableStringBuilder text;
	
	BlinkTextRunnable(TextView view, SpannableStringBuilder text){
		super();
		this.view = view;
		this.text = text;
	}
	
	@Override
	public void run() {
		view.setText(text);
		Animation anim = AnimationLoader.loadAnimation(view.getContext(), R.anim.blink);
		view.startAnimation(anim);
	}
}
