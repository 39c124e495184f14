package com.beldazo.chatheads.actions;

import com.beldazo.chatheads.views.BounceListView;

// Binds the contact adapter to the BounceListView and disables its
// scrolling cache.
class ListViewSetupTask implements Runnable {
    final ContactListFragment owner;
    final BounceListView listView;

    ListViewSetupTask(ContactListFragment owner, BounceListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void run() {
        // The adapter is read from the owner when the task runs, not when it is constructed.
        listView.setAdapter(owner.contactAdapter);
        listView.setScrollingCacheEnabled(false);
    }
}
