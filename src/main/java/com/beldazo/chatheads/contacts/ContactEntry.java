/*
 * Mutable record that the pickers list and sort. SmsContacts fills it from the SMS store or from
 * WhatsApp, and later merges the two by overwriting jid, waContact, lastMessage and name in place.
 */
package com.beldazo.chatheads.contacts;

import com.beldazo.chatheads.AppUtils;

/**
 * A contact of the pickers: an SMS/address-book contact, a WhatsApp contact or chat, or both
 * merged (then waContact is the WhatsApp entry).
 */
public class ContactEntry {
    public String name;
    public String number;
    public String jid;
    /** The address-book id for photos, -1 when there is none. */
    public long contactId = -1;
    /** True when the entry comes from WhatsApp only, so no phone number is shown. */
    public boolean isWhatsApp;
    public Object waContact;
    /** Time of the newest message, 0 when none. */
    public long lastMessage;

    public ContactEntry(String name, String number, String jid, boolean isWhatsApp) {
        // A null name becomes empty, so getDisplayName can call equals on it.
        this.name = name == null ? "" : name;
        this.number = number;
        this.jid = jid;
        this.isWhatsApp = isWhatsApp;
        // A WhatsApp-only entry serves as its own WhatsApp entry.
        if (isWhatsApp) this.waContact = this;
    }

    public String getDisplayName() {
        // Falls back to a name derived from the contact key when no name is known.
        return name.equals("") ? AppUtils.getDisplayName(getDisplayNumber()) : name;
    }

    /** The contact key: the WhatsApp jid when there is one, else the normalized number. */
    public String getDisplayNumber() {
        return jid != null ? jid : AppUtils.normalizeNumber(number);
    }
}
