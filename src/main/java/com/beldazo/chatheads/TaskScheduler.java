/*
 * A fair semaphore with one permit: waiting workers get the lock in arrival order, and every start
 * must be matched by exactly one release.
 */
package com.beldazo.chatheads;

import java.util.concurrent.Semaphore;

/**
 * One lock that lets the message workers (new WhatsApp messages, received SMS) run one at a time.
 * start() waits for the lock, release() gives it back.
 */
public class TaskScheduler {
	private static final TaskScheduler instance = new TaskScheduler();
	private final Semaphore lock = new Semaphore(1, true);

	public static TaskScheduler start() {
		// Interrupts do not end the wait.
		instance.lock.acquireUninterruptibly();
		return instance;
	}

	public void release() {
		lock.release();
	}
}
