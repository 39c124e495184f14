/*
 * Decodes an image off the UI thread and hands the result to the main thread for display. Each
 * constructor stores its inputs and calls start itself, so building the object launches the work.
 * A stream is decoded scaled to the requested box, while a file becomes a mini video thumbnail.
 * The target view is held weakly, and ImageSetRunnable receives the bitmap along with the computed
 * display size.
 */
package com.beldazo.chatheads;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import support.lib.core.BitmapUtils;

public class ImageLoaderThread extends Thread {
	WeakReference viewRef;

	InputStream stream;
	File file;
	int width;
	int height;
	/**
	 * Zero means the bitmap is set as is. Any other value makes ImageSetRunnable wrap it in a
	 * RoundedBitmapDrawable with this radius.
	 */
	float cornerRadius;

	public ImageLoaderThread(ImageView view, InputStream is, int width, int height, float cornerRadius){
		super();
		this.viewRef = new WeakReference(view);
		this.cornerRadius = cornerRadius;
		this.stream = is;
		this.width = width;
		this.height = height;
		start();
	}
	
	public ImageLoaderThread(ImageView view, File file, int width, int height, float cornerRadius){
		super();
		this.viewRef = new WeakReference(view);
		this.cornerRadius = cornerRadius;
		this.width = width;
		this.height = height;
		this.file = file;
		start();
	}
	
	@Override
	public void run(){
		ImageView view = (ImageView) viewRef.get();
		// If the view has already been collected, nothing is decoded and nothing is posted.
		if(view != null){
			Bitmap bitmap = null;
			// The stream is checked first. Each constructor sets only one of the two sources.
			if(stream != null){
				bitmap = BitmapUtils.decodeScaled(stream, width, height);
			}
			else if(file != null){
				bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
			}
			
			if(bitmap != null){
				// The display size is derived from the bitmap's real dimensions fitted into the
				// requested width and height.
				int realWidth = BitmapUtils.getScaledWidth(bitmap.getWidth(),bitmap.getHeight(),width,height);
				int realHeight = BitmapUtils.getScaledHeight(bitmap.getWidth(),bitmap.getHeight(),width,height);
				// set image on UI thread
				new Handler(Looper.getMainLooper()).post(new ImageSetRunnable(this, view, realWidth, realHeight, bitmap));
			}
		}
	}
}
