package com.beldazo.chatheads.overlay;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.contacts.SmsContacts;

import java.util.ArrayList;

class MarkReadTask implements Runnable
{
    final HeadsUpView host;
    final String jid;

    MarkReadTask(HeadsUpView host, String jid)
    {
        this.host = host;
        this.jid = jid;
    }

    /**
     * host.currentJid is read when the task runs, not when it is created. The jid field is passed
     * separately to sendMessage.
     */
    @Override
    public void run()
    {
        MessageStore s = MessageStore.getInstance(host.getContext());
        ArrayList<String> t = new ArrayList<String>();
        t.add(host.currentJid);
        s.sendMessage(t, jid, true);
        SmsContacts.onChatOpened(host.getContext(), host.currentJid, false, false, false, false);
        App.post(new ShowHeadTask(this, s));
    }
}
