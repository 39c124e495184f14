/*
 * When run, wraps the held blacklistact's head view in an EasyView and passes it to
 * ChatHeadsHelper.setupHead, so the content view holding R.id.head must already be set.
 */
package com.beldazo.chatheads.activities;

import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ChatHeadsHelper;

import lib.core.views.EasyView;

class BlacklistHeadTask implements Runnable {

	final blacklistact activity;
	
	BlacklistHeadTask(final blacklistact act)
	{
		activity = act;
	}
	
	@Override
	public void run() {
		ChatHeadsHelper.setupHead(new EasyView(activity.findViewById(R.id.head)));
	}

}
