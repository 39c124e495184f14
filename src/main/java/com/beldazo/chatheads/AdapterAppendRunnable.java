/*
 * Carries a batch of newer messages to the main thread, where run appends them to the chat list's
 * adapter in one call.
 */
package com.beldazo.chatheads;

import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Appends items to the adapter on the UI thread; the adapter must be a MessageAdapter or the cast
 * throws.
 */
class AdapterAppendRunnable implements Runnable {
    private final ChatHeadPopup session;
    final ListAdapter adapter;
    final ArrayList items;
    
    /**
     * The list reference is stored as given, so later changes the caller makes to it show up when
     * run executes.
     */
    AdapterAppendRunnable(ChatHeadPopup session, ListAdapter adapter, ArrayList items)
    {
        super();
        this.session = session;
        this.adapter = adapter;
        this.items = items;
    }

    public void run()
    {
        ((MessageAdapter)this.adapter).addMessages(this.items);
    }
}
