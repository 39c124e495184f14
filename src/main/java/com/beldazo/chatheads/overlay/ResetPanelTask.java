/*
 * Returns the heads-up panel to its resting state: it stops any animation, clears swipe margins,
 * restores full opacity and hides the reply box.
 */
package com.beldazo.chatheads.overlay;

import lib.core.views.EasyView;

class ResetPanelTask implements Runnable
{
	final HeadsUpView headsUp;

	ResetPanelTask(HeadsUpView headsUp)
	{
		this.headsUp = headsUp;
	}

	@Override
	public void run()
	{
		this.headsUp.panelLayout.clearAnimation();
		(new EasyView(this.headsUp.panelLayout)).margin(0).alpha(1.0f);
		(new EasyView(this.headsUp.replyContainer)).hide();
	}
}
