/*
 * Splits the avatar work across two threads. run does the disk and network loading, and the result
 * travels back in the bitmap field, which BitmapDeliveryTask reads on the main thread.
 */
package com.beldazo.chatheads.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.beldazo.chatheads.actions.ContactSettings;

import support.lib.core.sp;

/**
 * Starts itself on construction. A head built without a usable bitmap gets its avatar loaded here,
 * off the UI thread; the bitmap is then handed to the head on the UI thread by BitmapDeliveryTask.
 */
class ImageLoadTask extends Thread
{
	final ChatHead chatHead;
	final String jid;
	/**
	 * Not final because run replaces it; the delivery task reads it after the post.
	 */
	Bitmap bitmap;

	ImageLoadTask(ChatHead chatHead, String jid, Bitmap bitmap)
	{
		this.chatHead = chatHead;
		this.jid = jid;
		this.bitmap = bitmap;
		// Must stay last, since run reads the fields on the new thread.
		start();
	}

	@Override
	public void run()
	{
		Context context = chatHead.getContext();
		if ((bitmap == null || bitmap.isRecycled()) && context != null && jid != null)
		{
			// The same size rule as a head in the stack: zero or less falls back to 10.
			int size = sp.getInstance(context).getInt("SP_everyonemodesize");
			bitmap = ChatHead.loadBitmap(context, ContactSettings.load(context, jid), jid, size <= 0 ? 10 : size);
		}

		// Posted even when nothing was loaded, so delivery always happens, possibly with a null
		// bitmap.
		new Handler(Looper.getMainLooper()).post(new BitmapDeliveryTask(this));
	}
}
