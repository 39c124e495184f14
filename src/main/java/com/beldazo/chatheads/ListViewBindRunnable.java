/*
 * Binds the session's chat adapter to the chat list view, turns on auto-scroll, and notifies the
 * adapter so the list redraws with its current data. If the chat view has no list view yet,
 * nothing is done.
 */
package com.beldazo.chatheads;

import com.beldazo.chatheads.views.BounceListView;
import com.beldazo.chatheads.views.ChatView;

class ListViewBindRunnable implements Runnable {
    private final ChatHeadPopup session;
    
    ListViewBindRunnable(ChatHeadPopup session)
    {
        super();
        this.session = session;
    }

    public void run()
    {
        BounceListView listView = (BounceListView) ((ChatView)this.session.chatContainer.v()).getListView().v();
        if (listView != null) {
            listView.setAdapter(this.session.chatAdapter);
            listView.setAutoScroll(true);
            session.chatAdapter.notifyDataSetChanged();
        }
    }
}
