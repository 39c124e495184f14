/*
 * Posted to the main thread once older messages are loaded: it puts them at the top of the message
 * list and then ends the chat view's loading indicator.
 */
package com.beldazo.chatheads;

import com.beldazo.chatheads.views.ChatView;

import java.util.ArrayList;

class AdapterPrependRunnable implements Runnable {
    private final ChatHeadPopup session;
    final MessageAdapter adapter;
    final ArrayList items;
    
    AdapterPrependRunnable(ChatHeadPopup session, MessageAdapter adapter, ArrayList items)
    {
        super();
        this.session = session;
        this.adapter = adapter;
        this.items = items;
    }

    public void run()
    {
    	// Older items go in at the top before the progress indicator is cleared; chatContainer
    	// must hold a ChatView.
    	adapter.prependMessages(items);
        // The prepend has already happened when this cast runs, so a failing cast leaves the items
        // shown and the indicator running.
        ChatView chatView = (ChatView) this.session.chatContainer.v();
        chatView.clearProgress();
    }
}
