/*
 * Runnable that asks the owner's head panel to refresh its chat heads when run.
 */
package com.beldazo.chatheads.overlay;

final class ReloadTask implements Runnable {

    final ChatHeadView owner;

    ReloadTask(ChatHeadView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.headPanel.refreshChatHeads();
    }
}
