/*
 * Runnable that writes a count fixed at construction into the owner's counter text as a decimal
 * string.
 */
package com.beldazo.chatheads.overlay;

final class SetCountTask implements Runnable {

    final ChatHeadView owner;
    final int count;

    SetCountTask(ChatHeadView owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void run() {
        owner.counterText.setText(String.valueOf(count));
    }
}
