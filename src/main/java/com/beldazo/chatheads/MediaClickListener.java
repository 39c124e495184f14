/*
 * Click handler for message bubbles that holds the popup only weakly, so a bubble left on screen
 * does not keep a closed popup in memory, and hands the tapped record's media path to the popup's
 * openMedia.
 */
package com.beldazo.chatheads;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Opens the image or video of the tapped bubble. The view's tag is the ChatRecord set by
 * MessageAdapter; a record without a media file does nothing.
 */
class MediaClickListener implements View.OnClickListener {
	
	private WeakReference controllerRef = null;
	
	public MediaClickListener(ChatHeadPopup controller) {
		controllerRef = new WeakReference(controller);
	}
	
	@Override
	public void onClick(View v) {
		ChatHeadPopup controller = (ChatHeadPopup) controllerRef.get();
		
		// instanceof is false for a null tag, so untagged views are ignored.
		if (controller != null && (v.getTag() instanceof ChatRecord)) {
			ChatRecord record = (ChatRecord) v.getTag();
			if (record.mediaFile != null && record.mediaFile.strFile != null) {
				controller.openMedia(record.mediaFile.strFile);
			}
		}
	}
}
