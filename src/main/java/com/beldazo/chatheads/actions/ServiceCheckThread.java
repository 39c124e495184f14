/*
 * Runs the fragment's environment check off the main thread and loads contacts only if the check
 * passes.
 */
package com.beldazo.chatheads.actions;

class ServiceCheckThread extends Thread {

	final ContactListFragment owner;

	ServiceCheckThread(ContactListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.checkEnvironment())
			owner.loadContacts();
	}

}
