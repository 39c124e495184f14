/*
 * Runs when a contact row is tapped. It copies the row view, avatar view, display number and
 * contact id onto the list fragment, then opens the fragment's contact menu.
 */
package com.beldazo.chatheads.actions;

import lib.core.views.EasyView;

import com.beldazo.chatheads.contacts.ContactEntry;

class ContactClickRunnable implements Runnable {

	final ContactListAdapter owner;
	final EasyView rowView;
	final EasyView iconView;
	final ContactEntry entry;

	ContactClickRunnable(ContactListAdapter owner, EasyView rowView,
			EasyView iconView, ContactEntry entry) {
		this.owner = owner;
		this.rowView = rowView;
		this.iconView = iconView;
		this.entry = entry;
	}

	@Override
	public void run() {
		owner.owner.headerView = rowView;
		owner.owner.avatarView = iconView;
		owner.owner.contactJid = entry.getDisplayNumber();
		owner.owner.customIconId = entry.contactId;
		// This call comes last, so the four fields above already hold the tapped contact's values
		// when it runs.
		owner.owner.showContactMenu();
	}

}
