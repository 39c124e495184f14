package com.beldazo.chatheads.overlay;

import com.beldazo.chatheads.MessageStore;

/**
 * Runs on the host's thread: shows the given head first, then refreshes the contact images.
 */
class ShowHeadTask implements Runnable {

    final MarkReadTask owner;
    final MessageStore head;

    ShowHeadTask(final MarkReadTask task, final MessageStore store) {
        owner = task;
        head = store;
    }

    @Override
    public void run() {

        owner.host.showNextChat(head);

        owner.host.showContactImages();
    }
}
