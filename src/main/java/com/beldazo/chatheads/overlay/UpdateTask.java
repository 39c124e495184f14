/*
 * Runnable that refreshes the owner's head panel chat heads; its body matches ReloadTask.
 */
package com.beldazo.chatheads.overlay;

final class UpdateTask implements Runnable {

    final ChatHeadView owner;

    UpdateTask(ChatHeadView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.headPanel.refreshChatHeads();
    }
}
