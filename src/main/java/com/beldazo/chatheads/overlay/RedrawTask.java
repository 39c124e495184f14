/*
 * Runnable wrapper that shows the owner's chat heads when a handler runs it.
 */
package com.beldazo.chatheads.overlay;

class RedrawTask implements Runnable {

    final ChatHeadView owner;

    RedrawTask(final ChatHeadView host) {
        owner = host;
    }

    @Override
    public void run() {

        // show the chat heads
        owner.showChatHeads();
    }
}
