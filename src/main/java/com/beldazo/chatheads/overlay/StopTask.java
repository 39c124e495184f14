/*
 * Runnable that hides the chat heads of the owner held by the given TimeoutRunnable.
 */
package com.beldazo.chatheads.overlay;

/** Hides the chat heads view. */
class StopTask implements Runnable {

    final TimeoutRunnable task;

    StopTask(TimeoutRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.hideChatHeads();
    }
}
