/*
 * Loads one emoji drawable on its own thread, then hands it to the main thread through
 * ImageUpdateTask, which calls setDrawable there to show it. The view is held through a
 * WeakReference, so a view that has been collected in the meantime is simply skipped.
 */
package com.beldazo.chatheads.actions;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.beldazo.chatheads.EmojiDrawables;

import java.lang.ref.WeakReference;

public class EmojiImageLoader extends Thread
{
    WeakReference imageRef = null;
    /**
     * -1 marks no resource, and both run and setDrawable return early on it.
     */
    int resId = -1;

    public EmojiImageLoader(ImageView view, int resId)
    {
        imageRef = new WeakReference(view);
        this.resId=resId;
    }

    @Override
    public void run()
    {
        if(resId == -1 || imageRef == null || imageRef.get() == null)
            return;

        final Drawable d = EmojiDrawables.getDrawable(((ImageView) imageRef.get()).getContext(), resId);
        Handler h = new Handler(Looper.getMainLooper());

        h.post(new ImageUpdateTask(this, d));
    }

    protected void setDrawable(final Drawable d)
    {
        ImageView iv = (ImageView)imageRef.get();
        if(iv == null || d == null || resId == -1)
            return;

        // Only bitmap drawables are applied; any other drawable type leaves the view unchanged.
        if(d instanceof BitmapDrawable)
            iv.setImageBitmap(((BitmapDrawable) d).getBitmap());
    }
}
