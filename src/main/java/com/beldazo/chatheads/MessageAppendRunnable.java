/*
 * Sends the session's text to the current contact through MessageStore. It then posts an
 * AdapterAddMessageRunnable to the session handler so the text appears in the chat list. Without a
 * handler or a context, nothing is sent. Without a list view or adapter, the message is still sent
 * but not shown.
 */
package com.beldazo.chatheads;

import android.content.Context;
import android.os.Handler;

import com.beldazo.chatheads.views.BounceListView;
import com.beldazo.chatheads.views.ChatView;

import java.util.ArrayList;

class MessageAppendRunnable implements Runnable {
    /**
     * Both fields are read later by AdapterAddMessageRunnable through its parent reference.
     */
    final ChatHeadPopup session;
    final String message;
    
    MessageAppendRunnable(ChatHeadPopup session, String message)
    {
        super();
        this.session = session;
        this.message = message;
    }

    public void run()
    {
        Handler handler = this.session.handler;
        Context context = this.session.context;
        if (handler != null && context != null) {
            ArrayList<String> numbers = new ArrayList<String>();
            // The recipient list holds only session.contactAddress; this.message is passed as the
            // second argument and reused in the echoed record.
            numbers.add(this.session.contactAddress);
            MessageStore.getInstance(context).sendMessage(numbers, this.message, true);
            BounceListView lvChat = (BounceListView) ((ChatView)this.session.chatContainer.v()).getListView().v();
            if (lvChat != null) {
                MessageAdapter adp = this.session.chatAdapter;
                if (adp != null) {
                    // The UI update is posted rather than done inline, so the list is changed on
                    // the handler's thread.
                    handler.post(new AdapterAddMessageRunnable(this, adp, lvChat));
                }
            }
        }
    }
}
