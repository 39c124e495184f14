/*
 * Copies the shared chat-head map from ChatHeadView into a list, then sizes the owning menu's
 * horizontal list to fit every entry. For each entry it builds a square cell holding a new
 * ChatHead, and adds an unread counter when the preference allows. reloadChatHeads must run before
 * getView, because getView indexes the copied list directly. The owner's chatHeadList must already
 * be assigned when reloadChatHeads runs.
 */
package com.beldazo.chatheads.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.beldazo.chatheads.ThemeUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import support.lib.core.sp;
import lib.core.views.EasyView;

/**
 * Backs the menu's horizontal list. Each item is a Map.Entry from a jid string to a ChatHead.
 */
public class ChatHeadAdapter extends BaseAdapter
{
	private Context context = null;

	private ArrayList chatHeads = null;

	final ChatHeadMenu owner;

	private boolean lightTheme = false;

	public ChatHeadAdapter(ChatHeadMenu menu, Context c)
	{
		this.owner = menu;
		this.context = c;
		this.lightTheme = ThemeUtils.isLightTheme(this.context);
	}

	public void reloadChatHeads()
	{
		// Cleared first so that a null map from ChatHeadView leaves getCount at 0 instead of
		// keeping an old snapshot.
		this.chatHeads = null;

		ConcurrentHashMap heads = ChatHeadView.getChatHeads();
		if (heads != null) this.chatHeads = new ArrayList(heads.entrySet());

		// set the list width
		sp pref = sp.getInstance(this.context);
		int headSize = pref.getInt("SP_everyonemodesize");
		int count = getCount();
		// One head size per entry, e.g. 4 heads at a size of 60 px gives a list 240 px wide.
		int listWidth = count* headSize;

		new EasyView(this.owner.chatHeadList).widthpx(listWidth);

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return (this.chatHeads == null)? 0 : this.chatHeads.size();
	}

	@Override
	public Object getItem(int position)
	{
		// getView reads entries from the snapshot itself, so no item object or id is exposed.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		Map.Entry chatheadEntry = (Map.Entry) this.chatHeads.get(pos);

		String jid = (String) chatheadEntry.getKey();
		Bitmap bmp = ((ChatHead) chatheadEntry.getValue()).getBmp();

		// get chathead size pref
		sp pref = sp.getInstance(this.context);

		// get pixels
		int size = pref.getInt("SP_everyonemodesize");

		// create chathead and set size
		ChatHead chv = new ChatHead(jid, bmp);
		chv.setId(1);

		final RelativeLayout rl = new RelativeLayout(this.context);
		rl.addView(chv);
		// Square cell sized from the same preference as the list width, so the list width is count
		// times cell size.
		rl.setLayoutParams(new AbsListView.LayoutParams(size, size));

		// create counter view
		RelativeLayout counterView = ChatHeadView.createCounterView(this.context, false, ((ChatHead)chatheadEntry.getValue()).getSlot());

		// add counter view to chathead
        if(pref.getBoolean("SP_msgcounter"))
        {
            rl.addView(counterView);
        }

		// load bitmap
		new ImageLoadTask(chv, jid, bmp);

		return rl;
	}
}
