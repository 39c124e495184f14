/*
 * Uniform view over either a WhatsApp record or an SMS, so one adapter and one sort can handle
 * mixed chats; each getter reads chatRecord when it is set and otherwise smsRecord.
 */
package com.beldazo.chatheads.contacts;

import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.ChatRecord;

/**
 * One row of a chat: either a WhatsApp record or an SMS, the other field stays null.
 */
public class ConversationItem {
    /**
     * Each constructor sets one field and nulls the other, and every getter assumes that the one
     * it set is non-null.
     */
    public final ChatRecord chatRecord;
    public final SmsRecord smsRecord;

    public ConversationItem(ChatRecord chatRecord) {
        this.chatRecord = chatRecord;
        this.smsRecord = null;
    }

    public ConversationItem(SmsRecord smsRecord) {
        this.chatRecord = null;
        this.smsRecord = smsRecord;
    }

    public long getTime() {
        return chatRecord != null ? chatRecord.timestamp : smsRecord.timestamp;
    }

    /** The sender's contact key, the key the sender labels are cached under. */
    public String getSender() {
        // SMS numbers are normalized so that differently written numbers of one sender give one
        // key.
        return chatRecord != null ? chatRecord.sender : AppUtils.normalizeNumber(smsRecord.number);
    }

    /** The message text. */
    public String getText() {
        return chatRecord != null ? chatRecord.text : smsRecord.body;
    }

    /** True for a message sent by the user; MessageAdapter puts these on the right. */
    public boolean isSentByMe() {
        return chatRecord != null ? chatRecord.fromMe : smsRecord.sentByMe;
    }

    /**
     * True for a WhatsApp record: only those carry WhatsApp's read state, sender labels and group
     * events, so MessageAdapter reads chatRecord behind this check.
     */
    public boolean isWhatsApp() {
        return chatRecord != null;
    }
}
