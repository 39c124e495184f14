/*
 * Finishes the held blacklistact activity when run.
 */
package com.beldazo.chatheads.activities;

class BlacklistFinishTask implements Runnable {

	final blacklistact activity;
	
	BlacklistFinishTask(final blacklistact act)
	{
		activity = act;
	}
	

	@Override
	public void run() {
		activity.finish();
	}
}
