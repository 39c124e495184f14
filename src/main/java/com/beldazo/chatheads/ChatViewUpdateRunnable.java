/*
 * Removes the progress display from the session's chat view. It casts the container's view to
 * ChatView, so it throws if the view is any other type.
 */
package com.beldazo.chatheads;

import com.beldazo.chatheads.views.ChatView;

class ChatViewUpdateRunnable implements Runnable {
    private final ChatHeadPopup session;
    
    ChatViewUpdateRunnable(ChatHeadPopup session)
    {
        super();
        this.session = session;
    }

    public void run()
    {
        ChatView chatView = (ChatView) this.session.chatContainer.v();
        chatView.clearProgress();
    }
}
