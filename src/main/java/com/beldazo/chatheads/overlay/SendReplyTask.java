/*
 * Sends a reply to the contact shown in a HeadsUpView and marks that chat as opened through
 * SmsContacts. It then posts ShowNextChatTask with this task and the store so the view can move
 * on.
 */
package com.beldazo.chatheads.overlay;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.contacts.SmsContacts;

import java.util.ArrayList;

class SendReplyTask implements Runnable
{
    final HeadsUpView host;
    final String message;

    SendReplyTask(HeadsUpView host, String message)
    {
        this.host = host;
        this.message = message;
    }

    /**
     * host.currentJid is read when the task runs, not when it is created. The message field is passed
     * separately to sendMessage.
     */
    @Override
    public void run()
    {
        MessageStore store = MessageStore.getInstance(host.getContext());
        ArrayList<String> jids = new ArrayList<String>();
        // Sent as a single-element list, since sendMessage takes several recipients.
        jids.add(host.currentJid);
        store.sendMessage(jids, message, true);
        SmsContacts.onChatOpened(host.getContext(), host.currentJid, false, false, false, false);
        App.post(new ShowNextChatTask(this, store));
    }
}
