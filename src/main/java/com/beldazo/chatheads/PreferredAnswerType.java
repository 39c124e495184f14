/*
 * Plain enum without fields; callers compare its members directly.
 */
package com.beldazo.chatheads;

/**
 * The way a popup chat answers: by WhatsApp, by SMS, or not decided yet.
 */
public enum PreferredAnswerType {
	WHATSAPP, SMS, NONE
}
