/*
 * Sets the session's send button icon to match its preferred send type: the SMS icon, the sendwa
 * icon, or the generic send icon for any other value. Nothing is changed when the session has no
 * context.
 */
package com.beldazo.chatheads;

class SendIconUpdateRunnable implements Runnable {
    private final ChatHeadPopup session;
    
    SendIconUpdateRunnable(ChatHeadPopup session)
    {
        super();
        this.session = session;
    }

    public void run()
    {
        if (this.session.context != null) {
            if (this.session.sendType == PreferredAnswerType.SMS) {
                this.session.sendButton.image(R.drawable.sendsms);
            }
            else if (this.session.sendType == PreferredAnswerType.WHATSAPP) {
                this.session.sendButton.image(R.drawable.sendwa);
            }
            else {
                this.session.sendButton.image(R.drawable.send);
            }
        }
    }
}
