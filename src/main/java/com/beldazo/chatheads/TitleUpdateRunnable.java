/*
 * Writes the given title into the session's title_tv view, at text size 16 and bold. If the
 * session finds no such view, nothing happens.
 */
package com.beldazo.chatheads;

import lib.core.views.text;

/**
 * Update the titleView of the ChatHeadPopup
 */
class TitleUpdateRunnable implements Runnable {
    private final ChatHeadPopup session;
    final String title;
    
    TitleUpdateRunnable(ChatHeadPopup session, String title)
    {
        super();
        this.session = session;
        this.title = title;
    }

    public void run()
    {
        text titleView = (text) this.session.findView(text.class,R.id.title_tv);
        if (titleView != null) {
        	titleView.withTextSize(16f).bold().withContent(this.title);
        }
    }
}
