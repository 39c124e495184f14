/*
 * Gives the outcome of template matching: no template fits, a template fits without a contact, or
 * a contact was found and handled.
 */
package com.beldazo.chatheads.receivers;

public enum MatchResult {
	NOMATCH, MATCH, CONTACTFOUND
}
