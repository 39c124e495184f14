/*
 * A one-shot thread that runs the popup's loadOlderMessages; since a Thread starts only once, each
 * load needs a new instance.
 */
package com.beldazo.chatheads;

/**
 * Loads the messages older than the ones showing, off the UI thread, once the chat view was pulled
 * past its top.
 */
class ChatHeadRefreshThread extends Thread {
    private final ChatHeadPopup session;

    ChatHeadRefreshThread(ChatHeadPopup session)
    {
        super();
        this.session = session;
    }

    public void run()
    {
        this.session.loadOlderMessages();
    }
}
