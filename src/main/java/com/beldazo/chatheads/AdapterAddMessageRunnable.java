/*
 * Echoes a just-sent text into the open chat. It builds an outgoing record from the parent
 * MessageAppendRunnable's contact address and message text. It pushes that record into the
 * ChatHeadView message cache, appends it to the adapter, and scrolls the list to the end.
 */
package com.beldazo.chatheads;

import android.widget.ListAdapter;

import com.beldazo.chatheads.contacts.ConversationItem;
import com.beldazo.chatheads.overlay.ChatHeadView;
import com.beldazo.chatheads.views.BounceListView;

class AdapterAddMessageRunnable implements Runnable {
	final MessageAppendRunnable parent;
    final ListAdapter adapter;
    final BounceListView listView;
    
    AdapterAddMessageRunnable(MessageAppendRunnable parent, ListAdapter adapter, BounceListView listView)
    {
        super();
        this.parent = parent;
        this.adapter = adapter;
        this.listView = listView;
    }

    /**
     * The cache is updated before the adapter, so the stored history and the visible list both
     * hold the new item. The cast requires the adapter to be a MessageAdapter.
     */
    public void run()
    {
    	// directly show the sent message in the chat
    	ConversationItem ci = new ConversationItem(new ChatRecord(true, 0, System.currentTimeMillis(), 0, false,
    			parent.session.contactAddress, MessageType.TEXT, null, parent.message));
    	
    	// push new item to cache
    	ChatHeadView.pushChatMessage(parent.session.contactAddress, ci);
    	
        ((MessageAdapter)this.adapter).addMessage(ci);
        // scroll to bottom again
        listView.scrollToEnd();
    }
}
