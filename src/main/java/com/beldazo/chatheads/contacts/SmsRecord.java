/*
 * Immutable snapshot of one SMS row; number is the address as stored, not normalized, and sentByMe
 * is true for every type except inbox.
 */
package com.beldazo.chatheads.contacts;

/**
 * One SMS as read from the system SMS provider (or echoed right after sending).
 */
public class SmsRecord {
    public final int id;
    public final boolean sentByMe;
    public final long timestamp;
    public final String number;
    public final String body;

    public SmsRecord(int id, boolean sentByMe, long timestamp, String number, String body) {
        this.id = id;
        this.sentByMe = sentByMe;
        this.timestamp = timestamp;
        this.number = number;
        this.body = body;
    }
}
