/*
 * Polls in 10 ms steps until the owner's expireAt time passes or its dismiss timer goes away.
 */
package com.beldazo.chatheads.overlay;

/** Closes the HeadsUpView after the timeout period. */
class AutoCloseThread extends Thread {

    final HeadsUpView owner;

    /** Thread constructor. */
    public AutoCloseThread(HeadsUpView owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        while (owner.expireAt > System.currentTimeMillis() && owner.hasDismissTimer()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Rechecked after the loop so a timer cleared while waiting leaves the view shown.
        if (owner.hasDismissTimer()) {
            owner.hideHeadsUp();
        }
    }

}
