/*
 * Runnable that onCreateAnimation posts after the enter transition; each run starts a new
 * ServiceCheckThread for the fragment.
 */
package com.beldazo.chatheads.actions;

class AnimationDelayTask implements Runnable {
    final ContactListFragment fragment;

    AnimationDelayTask(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new ServiceCheckThread(fragment).start();
    }
}
