/*
 * Kinds a message record can have; MessageStore maps WhatsApp's media codes onto them.
 */
package com.beldazo.chatheads;

/**
 * The kind of a WhatsApp message.
 */
public enum MessageType {
	TEXT, CONTACT, IMAGE, VIDEO, LOCATION, AUDIO
}
