/*
 * Click handler for location bubbles. It builds a geo query from the bubble's ChatRecord, starts a
 * maps activity from the popup's context and then finishes the popup. The popup is held weakly, so
 * the click does nothing once it is gone.
 */
package com.beldazo.chatheads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Shows the location of the tapped bubble in a maps app, searching for the record's text, then
 * closes the popup. The view's tag is the ChatRecord set by MessageAdapter.
 */
class LocationClickListener implements View.OnClickListener {
	
	private WeakReference controllerRef = null;
	
	public LocationClickListener(ChatHeadPopup controller) {
		controllerRef = new WeakReference(controller);
	}
	
	@Override
	public void onClick(View v) {
		ChatHeadPopup controller = (ChatHeadPopup) controllerRef.get();
		
		if (controller != null && controller.context != null && (v.getTag() instanceof ChatRecord)) {
			String place = ((ChatRecord) v.getTag()).text;
			// The 0,0 centre with q asks the maps app to search the text, so "Central Station"
			// becomes "geo:0,0?q=Central%20Station"; a null text gives an empty query.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(place == null ? "" : place)));
			// The popup may live in a service, so the activity needs its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				controller.context.startActivity(intent);
				// The popup is finished only when the start succeeded; with no maps app the
				// exception is swallowed and the popup stays open.
				controller.finishPopup();
			} catch (ActivityNotFoundException e) {
			}
		}
	}
}
