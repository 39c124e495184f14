/*
 * A one-shot thread whose run calls the popup's reloadConversation; each reload needs a new
 * instance, as a Thread starts once.
 */
package com.beldazo.chatheads;

/**
 * Reloads the popup's current conversation off the UI thread; the popup posts the results to its
 * handler.
 */
class ChatHeadUpdateThread extends Thread {
    private final ChatHeadPopup session;

    ChatHeadUpdateThread(ChatHeadPopup session)
    {
        super();
        this.session = session;
    }

    public void run()
    {
        this.session.reloadConversation();
    }
}
