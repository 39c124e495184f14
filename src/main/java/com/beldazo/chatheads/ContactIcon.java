/*
 * The immutable result of one avatar read; both fields are final and set only in the constructor.
 */
package com.beldazo.chatheads;

import android.graphics.Bitmap;

/**
 * An avatar read from WhatsApp's store. bitmap is null when the contact has none; large tells
 * whether the stored picture is big enough to be cropped without a notice.
 */
public class ContactIcon {
	public final Bitmap bitmap;
	public final boolean large;

	public ContactIcon(Bitmap bitmap, boolean large) {
		this.bitmap = bitmap;
		this.large = large;
	}
}
