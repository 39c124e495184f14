/*
 * Runnable that sets the owner's counter text to a question mark when run.
 */
package com.beldazo.chatheads.overlay;

final class ShowUnknownTask implements Runnable {

    final ChatHeadView owner;

    ShowUnknownTask(ChatHeadView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.counterText.setText("?");
    }
}
