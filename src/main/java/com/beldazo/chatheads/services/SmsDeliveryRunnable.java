package com.beldazo.chatheads.services;

import android.telephony.SmsMessage;

import com.beldazo.chatheads.TaskScheduler;

/**
 * Runnable that holds a TaskScheduler handle from start to release, waits 200 ms and then passes
 * the received SMS messages to ChatHeadService.handleSms; an interrupted wait is logged and
 * handling still proceeds.
 */
class SmsDeliveryRunnable implements Runnable {
	final ChatHeadService service;
	final SmsMessage[] smsMessages;
	SmsDeliveryRunnable(ChatHeadService service, SmsMessage[] smsMessages) {
		this.service = service;
		this.smsMessages = smsMessages;
	}
	@Override
	public void run() {

		TaskScheduler ts = TaskScheduler.start();
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		this.service.handleSms(smsMessages);
		ts.release();
		
	}
}
