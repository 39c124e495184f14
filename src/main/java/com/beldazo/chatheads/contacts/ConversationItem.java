package com.beldazo.chatheads.contacts;

import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.ChatRecord;

/**
 * One row of a chat: either a WhatsApp record or an SMS, the other field stays null.
 */
public class ConversationItem {
    public final ChatRecord chatRecord;
    public final SmsRecord smsMessage;

    public ConversationItem(ChatRecord chatRecord) {
        this.chatRecord = chatRecord;
        this.smsMessage = null;
    }

    public ConversationItem(SmsRecord smsMessage) {
        this.chatRecord = null;
        this.smsMessage = smsMessage;
    }

    public long getTime() {
        return chatRecord != null ? chatRecord.timestamp : smsMessage.timestamp;
    }

    /** The sender's contact key, the key the sender labels are cached under. */
    public String getName() {
        return chatRecord != null ? chatRecord.sender : AppUtils.normalizeNumber(smsMessage.number);
    }

    /** The message text. */
    public String getNumber() {
        return chatRecord != null ? chatRecord.text : smsMessage.body;
    }

    /** True for a message sent by the user; MessageAdapter puts these on the right. */
    public boolean isInbound() {
        return chatRecord != null ? chatRecord.fromMe : smsMessage.sentByMe;
    }

    /**
     * True for a WhatsApp record: only those carry WhatsApp's read state, sender labels and group
     * events, so MessageAdapter reads chatRecord behind this check.
     */
    public boolean isUnread() {
        return chatRecord != null;
    }
}
