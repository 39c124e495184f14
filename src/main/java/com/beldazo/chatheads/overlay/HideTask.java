/*
 * Runnable that removes every chat head through ChatHeadView's static removeAllChatHeads.
 */
package com.beldazo.chatheads.overlay;

final class HideTask implements Runnable {

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        ChatHeadView.removeAllChatHeads();
    }
}
