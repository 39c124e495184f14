/*
 * A value object for one message, filled by the store reader and shown by the adapter. After
 * construction only read and thumbnail can change; every other field is final.
 */
package com.beldazo.chatheads;

/**
 * One WhatsApp message as MessageStore reads it from the messages table. sender is the chat jid,
 * or the member's jid in a group. eventType is 0 for a message and WhatsApp's group action
 * (4 joined, 5 left, 6 picture changed, 7 removed) for a control row.
 */
public class ChatRecord {
	/** Where the media of the message lies on the device. */
	public static class MediaFile {
		/**
		 * The path is stored as given; nothing here checks that the file exists.
		 */
		public final String strFile;

		public MediaFile(String strFile) {
			this.strFile = strFile;
		}
	}

	public final boolean fromMe;
	public final int status;
	public final long timestamp;
	public final long eventType;
	/**
	 * When true, sender names the member who wrote the message rather than the chat.
	 */
	public final boolean fromGroup;
	public final String sender;
	public final MessageType type;
	public final MediaFile mediaFile;
	public final String text;
	/** Own messages count as read; MessageStore sets it for received ones. */
	public boolean read;
	/** JPEG preview of an image or video, null when there is none. */
	public byte[] thumbnail;

	public ChatRecord(boolean fromMe, int status, long timestamp, long eventType, boolean fromGroup, String sender, MessageType type, MediaFile mediaFile, String text) {
		this.fromMe = fromMe;
		this.status = status;
		this.timestamp = timestamp;
		this.eventType = eventType;
		this.fromGroup = fromGroup;
		this.sender = sender;
		this.type = type;
		this.mediaFile = mediaFile;
		this.text = text;
		// read starts equal to fromMe, so a received record is unread until something sets it.
		this.read = fromMe;
	}
}
