/*
 * Applies a loaded bitmap to an ImageView on the UI thread. It sizes the view to the given pixels
 * and makes it fully opaque. It then sets the bitmap directly, or, when the loader's corner radius
 * is non-zero, puts it into a RoundedBitmapDrawable.
 */
package com.beldazo.chatheads;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.beldazo.chatheads.drawables.RoundedBitmapDrawable;

import lib.core.views.EasyView;

class ImageSetRunnable implements Runnable {
	final ImageLoaderThread loader;
	final ImageView view;
	final int width;
	final int height;
	final Bitmap bitmap;
	
	ImageSetRunnable(ImageLoaderThread loader, ImageView view, int width, int height, Bitmap bitmap)
	{
		super();
		this.loader = loader;
		this.view = view;
		this.width = width;
		this.height = height;
		this.bitmap = bitmap;
	}

	@Override
	public void run(){
		new EasyView(view).widthpx(width).heightpx(height).alpha(1);
		if(loader.cornerRadius == 0){
			view.setImageBitmap(bitmap);
			
		} else {
			Drawable drawable = view.getDrawable();
			// An existing rounded drawable is reused and only its bitmap is swapped. Because the
			// view's drawable object does not change, invalidate is needed to redraw it.
			if(drawable != null && drawable instanceof RoundedBitmapDrawable){
				// update picture
				((RoundedBitmapDrawable)drawable).setBitmap(bitmap);
				// force refresh of view
				view.invalidate();
			} else {
				// create new drawable
				RoundedBitmapDrawable rbd = new RoundedBitmapDrawable(view.getContext(), bitmap, loader.cornerRadius);
				// register drawable
				view.setImageDrawable(rbd);
				// force refresh of view
				view.invalidate();
			}
		}
	}
}
