/*
 * Five size choices. Only their names are defined here, with no values attached.
 */
package com.beldazo.chatheads.actions;

public enum SizeOption {
	THREE_FOUR, ONE_TWO, ONE_FOUR, NOTHING, FREE
}
