/*
 * A single callback with no arguments; ChatView decides when the pull is far enough.
 */
package com.beldazo.chatheads.views;

/**
 * Told by ChatView when the chat list was pulled far enough past its top to load older messages.
 */
public interface RefreshListener {
	void onRefreshRequested();
}
