/*
 * Empties the heads-up view's row of contact images; takePendingChats posts it.
 */
package com.beldazo.chatheads.overlay;

class ClearContainerTask implements Runnable
{
	final HeadsUpView headsUp;

	ClearContainerTask(HeadsUpView headsUp)
	{
		this.headsUp = headsUp;
	}

	@Override
	public void run()
	{
		this.headsUp.contactImagesContainer.removeAllViews();
	}
}
