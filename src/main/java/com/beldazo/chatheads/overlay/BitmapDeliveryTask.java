/*
 * Hands the bitmap from an ImageLoadTask to that task's ChatHead, but only when the head, the
 * bitmap and a non-empty jid are all present.
 */
package com.beldazo.chatheads.overlay;

import android.graphics.Bitmap;

class BitmapDeliveryTask implements Runnable
{
	final ImageLoadTask loadTask;

	BitmapDeliveryTask(ImageLoadTask loadTask)
	{
		this.loadTask = loadTask;
	}

	@Override
	public void run()
	{
		ChatHead chv = this.loadTask.chatHead;
		Bitmap bmp = this.loadTask.bitmap;

		if (chv != null && bmp != null)
		{
			if (this.loadTask.jid != null && !this.loadTask.jid.equals(""))
			{
				chv.updateBitmap(this.loadTask.jid, bmp);
			}
		}
	}
}
