/*
 * Runnable that EmojiImageLoader posts to the main looper, so setDrawable updates the ImageView on
 * the UI thread.
 */
package com.beldazo.chatheads.actions;

import android.graphics.drawable.Drawable;

class ImageUpdateTask implements Runnable
{
    final EmojiImageLoader owner;
    final Drawable drawable;
    ImageUpdateTask(EmojiImageLoader loader, Drawable drawable)
    {
        owner = loader;
        this.drawable = drawable;
    }
    public void run()
    {
        owner.setDrawable(drawable);
    }
}
