/*
 * Sleeps for the configured timeout in seconds, then posts a StopTask to hide the chat heads and
 * marks the owner's timeout suppressed if posting succeeded.
 */
package com.beldazo.chatheads.overlay;

import com.beldazo.chatheads.services.ChatHeadService;

import support.lib.core.sp;

/** Chat head timeout runnable. */
class TimeoutRunnable implements Runnable {

    final ChatHeadView owner;

    /** Constructor. */
    TimeoutRunnable(ChatHeadView owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        int waitLength = 99;
        int timeoutSetting = sp.getInstance(owner.getContext()).getInt("SP_timeout");

        // Settings above 99 fall back to 99 seconds; zero or negative values skip both the wait
        // and the hiding.
        if (timeoutSetting <= 99) {
            waitLength = timeoutSetting;
        }

        if (waitLength > 0) {
            try {
                Thread.sleep(waitLength * 1000);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt cancels the hide.
                return;
            }

            if (ChatHeadService.postToHandler(new StopTask(this))) {
                owner.suppressTimeout = true;
            }
        }
    }
}
