/*
 * Decides, for the package that has just come to the front, whether the chat heads are hidden or
 * shown. It blocks its thread for 400 ms first. It records the decision in service.suppressed and
 * posts the view work to service.handler as HideChatHeadsRunnable or ShowChatHeadsRunnable, which
 * read this task's fields back.
 */
package com.beldazo.chatheads.services;

import com.beldazo.chatheads.LedNotificationHelper;
import com.beldazo.chatheads.ChatHeadPopup;
import com.beldazo.chatheads.overlay.ChatHeadView;

/**
 * Decides whether chat heads are hidden or shown for the package now in front. View changes are
 * posted to the service handler.
 */
class PackageSwitchRunnable implements Runnable {
	final ChatHeadService service;
	final boolean forceRestart;
	final String packageName;
	
	
	/**
	 * lastPackage is stored as packageName and must not be null, because run calls equals on it.
	 */
	PackageSwitchRunnable(ChatHeadService service, boolean forceRestart, String lastPackage) {
		this.service = service;
		this.forceRestart = forceRestart;
		this.packageName = lastPackage;
	}
	
	@Override
	public void run() {
		try {
			// Waits 400 ms before deciding. An interrupt only shortens the wait.
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		ChatHeadService s = service;
		/*
		 * Hide chat heads when forced, when this app or a blacklisted package is in front,
		 * or when a ChatHeadPopup is open.
		 */
		if(forceRestart || packageName.equals(s.getPackageName()) || ChatHeadPopup.getInstance() != null || service.isHeadBlacklisted(packageName)) {
			
			// A forced restart also clears the chat cache and cancels the LED notification before
			// the hide is posted.
			if(forceRestart) {
				ChatHeadView.clearChatCache();
				LedNotificationHelper.cancelLedNotification(s);
			}

			// Hides only when not yet suppressed or the manager is still visible, so repeated
			// events post no further hides.
			if(!service.suppressed || (service.chatHeadManager != null && !service.chatHeadManager.isHidden())) {
				// suppressed is set on this thread before the hide runs on the handler. A second
				// switch that arrives in between therefore already sees it set.
				service.suppressed = true;
				service.handler.post(new HideChatHeadsRunnable(this, s));

			}
		}
		else {
			
			/*
			 * Show the chat heads again once they are no longer suppressed.
			 */
			if(service.suppressed) {
				// Shown again only on the change out of the suppressed state.
				service.suppressed = false;
				service.handler.post(new ShowChatHeadsRunnable(this));
			}
		}
	}
}
