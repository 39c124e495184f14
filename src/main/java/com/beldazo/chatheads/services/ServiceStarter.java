/*
 * Background thread that runs the service's loadContacts away from the calling thread.
 */
package com.beldazo.chatheads.services;

class ServiceStarter extends Thread {
	final OpenContactService service;

	ServiceStarter(OpenContactService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		service.loadContacts();
	}
}
