/*
 * Feeds a list of chat-head avatars, one row per entry of the popup's chatHeadViews map, keyed by
 * contact address. Each row is a RelativeLayout holding one ImageView that shows the head's
 * bitmap, at 0.6 alpha unless its key equals the popup's current contactAddress. The image view's
 * tag is set to the key, which ChatHeadClickListener reads to switch chats.
 */
package com.beldazo.chatheads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Map;

import lib.core.views.EasyView;

import com.beldazo.chatheads.overlay.ChatHead;

class ChatHeadAdapter extends BaseAdapter {
	final ChatHeadPopup controller;
	private DismissLongClickListener longClickListener;
	
	ChatHeadClickListener clickListener;
	
	ChatHeadAdapter(ChatHeadPopup controller) {
		this.controller = controller;
	}
	
	@Override
    public int getCount() {
	    return controller.chatHeadViews.size();
    }
	
	@Override
	public Object getItem(int position) {
		// Position indexes a fresh array of the map's entries, so row order follows the map's
		// iteration order and every call copies all entries.
		return controller.chatHeadViews.entrySet().toArray()[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EasyView head = null;
		View view = null;
		@SuppressWarnings("rawtypes") Map.Entry pairs = (Map.Entry) getItem(position);
		ChatHead chatHeadView = (ChatHead) ((EasyView) pairs.getValue()).v();
		if (chatHeadView != null) {
			
			// Both listeners are built on first use and shared by every row, so recycled rows keep
			// the same instances.
			if(longClickListener == null)
				longClickListener = new DismissLongClickListener(controller);
			if (clickListener == null)
				clickListener = new ChatHeadClickListener(controller);
			
			if (convertView instanceof RelativeLayout) {
				view = convertView;
			} else {			
				EasyView container = new EasyView(controller.context, RelativeLayout.class);
				container.add(new EasyView(controller.context, ImageView.class)
						.margin(0, 5, 0, 5)
						.click(clickListener)
						.longclick(longClickListener));
				view = container.v();
			}
			
			head = new EasyView(view).alpha(0.6f);
			
			if (controller.contactAddress.equals(pairs.getKey())) {
				head.alpha(1.0f);
			}
			
			view = head.child(0).image(chatHeadView.getBitmap()).v();
			if (view != null) {
				view.setTag(((String) pairs.getKey()).toString());
			}
			
			return head.v();			
		}
		
		return convertView;
	}
}
