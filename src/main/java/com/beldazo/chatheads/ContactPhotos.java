package com.beldazo.chatheads;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.beldazo.chatheads.actions.ContactSettings;

import java.io.File;
import java.io.InputStream;

import support.lib.core.BitmapUtils;
import lib.core.views.ViewUtils;

/**
 * Methods for getting contact photos
 */
public class ContactPhotos {
	
	/**
	 * Get a picture path from uri
	 */
	public static String getPathFromUri(Context context, Uri uri){
		String filePath = null;
		if(uri != null){
            // Returns null for a null uri or when the query gives no cursor.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if(cursor != null){
            	try{
            		// Throws when the provider has no DATA column.
            		int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            		cursor.moveToFirst();
            		// return path of filename
            		filePath = cursor.getString(columnIndex);
            	} finally {
            		cursor.close();
            	}
            }
		}
		return filePath;
	}
	
	/**
	 * Gets the avatar of a contact, falling back to the previous bitmap or the contact photo
	 */
	public static Bitmap getAvatar(Context context, ContactSettings contact, Bitmap previous){
		Bitmap replace = null;
		// The previous bitmap is recycled only when a new scaled bitmap replaces it; otherwise it
		// is kept and returned.
		if(contact.hasBitmap){
			Bitmap tempImg = contact.getScaledBitmap();
			// recycle the old image
			if(tempImg != null){
				replace = tempImg;
				if(previous != null && !previous.isRecycled()){
					previous.recycle();
				}
			} else {
				replace = previous;
			}
		}else{
			replace = previous;
		}
		
		// With neither bitmap, falls back to the contact photo found by the number taken from the
		// cache key.
		if(replace == null){
			replace = ContactPhotos.getContactPhotoByNumber(context, AppUtils.toPhoneNumber(contact.getCacheKey()));
		}
		
		// return avatar picture
		return replace;
	}
	
	/**
	 * Loads contact photo
	 */
	public static Bitmap getContactPhotoByNumber(Context context, String phone){
		Bitmap bmp = null;
		
		// An empty phone or null context yields null; phone must not be null.
		if(!phone.equals("") && context != null){
			Context appContext = context.getApplicationContext();
			if(appContext == null) return null;
			
			String [] projection = new String [] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER };
			
			Cursor phones;
			// The number must equal the stored value exactly; " LIMIT 1" appended to the sort
			// order fetches at most one row.
			try{
				// Perform query on contacts
				phones = appContext.getContentResolver().query(
						 ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						 projection,
						 ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
						 new String[] { phone },
						 ContactsContract.Contacts.DISPLAY_NAME + " LIMIT 1");
				if (phones == null) {
					return null;
				}
			}catch(Exception ex){
				return null;
			}
			// No matching contact closes the cursor and returns null.
			if (!phones.moveToFirst()) {
				phones.close();
				return null;
			}
			// get the contact ID
			long contactId = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			phones.close();
			
			Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
			
			// open the stream of the contact photo
			try{
				InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(appContext.getContentResolver(), contactUri);
				if (is != null) {
					// we've got a stream -- try to load bitmap
					try{
						bmp = (bmp = BitmapUtils.decodeScaled(is, 0, 0)) != null ? bmp : BitmapFactory.decodeStream(is);
					} catch(OutOfMemoryError ex){
						int imageSize = BitmapUtils.getImageSize(is);
				    	
				    	// limit the size to 400
				    	if(imageSize > 400)
				    		imageSize = 400;
				    	
				    	bmp = BitmapUtils.decodeScaled(is, imageSize, imageSize);
					} finally {
						is.close();
					}
			    }
			}catch(Exception e){
				// Any exception while opening or decoding the photo gives null.
				bmp = null;
			}
		}
		
		return bmp;
	}
	
	/**
	 * Loads contact photo by id
	 */
	public static Bitmap getContactPhotoById(Context context, long id) {
		Bitmap bm = null;
		// An id of -1 means no contact and returns null.
		if(id != -1){
			Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
			// The three-argument openContactPhotoInputStream, asking for the high resolution
			// photo, needs API 14.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && contactUri != null){
				try{
					InputStream photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri, true);
					if(photoDataStream != null) {
				    	bm = BitmapFactory.decodeStream(photoDataStream);
				    	photoDataStream.close();
					}
				}catch(Exception e){}
			}
		}
		return bm;
	}
	
	/**
	 * Loads a bitmap from a file, scaled to fit the screen
	 */
	public static Bitmap loadFileBitmap(Activity activity, File file){
		// start loading picture
		Bitmap picTemp = null;
		if(activity != null && file != null){
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			// scale the picture to the screen size minus 60dp
			picTemp = BitmapUtils.decodeScaled(file, metrics.widthPixels, metrics.heightPixels-ViewUtils.dpToPx(activity, 60));
		}
		return picTemp;
	}
	
}
