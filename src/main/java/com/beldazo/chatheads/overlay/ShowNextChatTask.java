/*
 * Holds a SendReplyTask and a MessageStore so the work can run later on another thread; run
 * reaches the host through the task's host field and passes the store along unchanged.
 */
package com.beldazo.chatheads.overlay;

import com.beldazo.chatheads.MessageStore;

/**
 * Runs on the host's thread: shows the next chat first, then refreshes the contact images.
 */
class ShowNextChatTask implements Runnable {

    final SendReplyTask owner;
    final MessageStore store;

    ShowNextChatTask(final SendReplyTask task, final MessageStore store) {
        owner = task;
        this.store = store;
    }

    @Override
    public void run() {

        owner.host.showNextChat(store);

        owner.host.showContactImages();
    }
}
