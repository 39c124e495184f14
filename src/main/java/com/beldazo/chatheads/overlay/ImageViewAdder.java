/*
 * A Runnable that adds one ImageView to a HeadsUpView's contactImagesContainer when it runs, on
 * whichever thread executes it.
 */
package com.beldazo.chatheads.overlay;

import android.widget.ImageView;

class ImageViewAdder implements Runnable
{
    final HeadsUpView host;
    final ImageView imageView;

    ImageViewAdder(HeadsUpView host, ImageView imageView)
    {
        this.host = host;
        this.imageView = imageView;
    }

    @Override
    public void run()
    {
        host.contactImagesContainer.addView(imageView);
    }
}
