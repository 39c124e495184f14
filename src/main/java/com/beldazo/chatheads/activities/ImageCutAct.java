/*
 * Lets the user place and scale a mask over a picture, then turns the covered area into a masked
 * bitmap that is saved for one chat contact. The caller puts both images in the static
 * sourceBitmap and maskBitmap before starting it and passes the contact id as the "jid" extra.
 * Pinch gestures go to onScale, which resizes either the mask or the image depending on
 * scaleTarget, re-clamps the mask offset and rebuilds the preview on a new thread.
 * exportCropAndFinish saves the result of createCroppedBitmap through ContactSettings and closes
 * with RESULT_OK, and onDestroy recycles and clears both static bitmaps.
 */
package com.beldazo.chatheads.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.ChatHeadsHelper;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.actions.ContactSettings;

import support.lib.core.LibCore;
import lib.core.views.EasyView;
import lib.core.views.ViewUtils;

public class ImageCutAct extends AnimatedActivity implements ScaleGestureDetector.OnScaleGestureListener
{																								

	/**
	 * Handed over from the launching code through static fields; initViews finishes the activity
	 * if either one is null, and onDestroy recycles both and sets them to null.
	 */
	public static Bitmap				sourceBitmap			= null;
	public static Bitmap				maskBitmap				= null;

	private Activity					activity				= null;

	/**
	 * The pinch handler scales the mask when scaleTarget is 1 and the image for any other value.
	 */
	ScaleGestureDetector				scaleDetector			= null;							
	int									scaleTarget				= 0;								

	/**
	 * Fraction of the fitted image size that is shown on screen; clampImageScale caps it at 0.99
	 * but raises it if the image would be smaller than the mask.
	 */
	private float						imageScale				= 0.99F;							
	/**
	 * Factor applied to the mask bitmap's own size; clampMaskScale holds it in 0.1..0.7 and then
	 * lowers it further if the mask would reach the image size or 384 pixels.
	 */
	float								maskScale				= 1.0F;							

	/**
	 * Source size after initViews shrinks it to fit the display; all later scale arithmetic uses
	 * these fitted values.
	 */
	private int							imageWidth				= 1;								
	private int							imageHeight				= 1;								

	/**
	 * Mask bitmap's own size, which maskScale multiplies.
	 */
	private int							maskOrgWidth			= 1;
	private int							maskOrgHeight			= 1;

	private EasyView					imageView				= null;								
	EasyView							maskView				= null;															
	EasyView							previewView				= null;															

	/**
	 * Contact id from the "jid" extra; exportCropAndFinish loads that contact's settings to store
	 * the result.
	 */
	private String						chatJid					= "";							

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		LibCore.init(this);
		ThemeUtils.applyTheme(this);

		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.imagecutact);
		
		// do layout for Android KitKat 4.4 and higher
				if (Build.VERSION.SDK_INT >= 19)
				{
					// Translucent bars let content draw behind them, so the statusbar and navbar
					// spacer views and the root padding are sized to the bar heights to keep
					// controls clear of the bars.
					this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
					new EasyView(this, R.id.statusbar).show().heightpx(AppUtils.getStatusBarHeight(this));
					new EasyView(this, R.id.navbar).show().heightpx(AppUtils.getNavigationBarHeight(this));
					new EasyView(this, R.id.imagecutact_main).paddingpx(0, //
							AppUtils.getStatusBarHeight(this), 0, //
							AppUtils.getNavigationBarHeight(this));
				}
				
		activity = this;

		Intent intent = getIntent();
		// Without an intent or a "jid" extra, onCreate returns before initViews, so the activity
		// stays open with its views not set up.
		if (intent == null)
			return;
		chatJid = intent.getStringExtra("jid");
		if (chatJid == null)
			return;


		initViews();

	}

	/**
	 * Puts RESULT_OK with an empty intent on the parent activity if there is one, and otherwise on
	 * this activity, then finishes.
	 */
	void finishWithResult()
	{

		Intent data = new Intent();
		if (getParent() == null)
			setResult(Activity.RESULT_OK, data);
		else
			getParent().setResult(Activity.RESULT_OK, data);
		finish();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (sourceBitmap != null)
			sourceBitmap.recycle();
		sourceBitmap = null;
		if (maskBitmap != null)
			maskBitmap.recycle();
		maskBitmap = null;
	}

	private void initViews()
	{

		// Both bitmaps are needed for sizing and cropping, so the activity closes at once if
		// either is missing.
		if (sourceBitmap == null || maskBitmap == null)
		{
			finish();
			return;
		}

		ChatHeadsHelper.setupHead((new EasyView(findViewById(R.id.head))));

		scaleDetector = new ScaleGestureDetector(this, this);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		((WindowManager) getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);

		imageView = new EasyView(this, R.id.imageView).image(sourceBitmap);
		imageWidth = sourceBitmap.getWidth();
		imageHeight = sourceBitmap.getHeight();
		// Shrinks the image to fit the display while keeping its aspect ratio: a 2000x1000 image
		// on a 1080x1920 screen gives ratios 0.54 and 1.92, so r is 0.54 and the size becomes
		// 1080x540.
		if (imageWidth > displaymetrics.widthPixels || imageHeight > displaymetrics.heightPixels)
		{
			float widthR = ((float) displaymetrics.widthPixels / (float) imageWidth);
			float heightR = ((float) displaymetrics.heightPixels / (float) imageHeight);
			float r = widthR < heightR ? widthR : heightR;
			imageWidth *= r;
			imageHeight *= r;
		}
		imageView.width(ViewUtils.scaleWidth(activity, (int) (((float) imageWidth) * imageScale)))//
				.height(ViewUtils.scaleHeight(activity, (int) (((float) imageHeight) * imageScale)));
		imageView.v().setOnTouchListener(new ImageCutMoveTouchListener(this));

		previewView = new EasyView((Activity) imageView.v().getContext(), R.id.preview).squaresize(96);
		((ImageView) previewView.v()).setAdjustViewBounds(false);
		((ImageView) previewView.v()).setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		maskView = new EasyView(this, R.id.mask).image(maskBitmap).squaresize(96).alpha(0.7F);
		// Uses the bitmap's pixel size when the view holds an image, and otherwise the view's
		// original size.
		maskOrgWidth = maskView.image() != null ? maskView.image().getWidth() : maskView.orgwidth();
		maskOrgHeight = maskView.image() != null ? maskView.image().getHeight() : maskView.orgheight();

		int maskWidth = maskView.image() != null ? maskView.image().getWidth() : maskView.width();
		// The starting scale is the ratio of the view's width to the bitmap's width, for example
		// 96 over 480 gives 0.2; clampMaskScale then applies the limits and resizes the view.
		maskScale = (float) maskView.width() / (float) maskWidth;
		clampMaskScale();

		// photo
		EasyView butCut = new EasyView(new TextView(this)).click(new ImageCutClearFlagRunnable(this)).
				width(160).height(25).image(R.drawable.buttontop);
		((TextView) butCut.v()).setText(getString(R.string.photo));
		((TextView) butCut.v()).setGravity(Gravity.CENTER);
		((TextView) butCut.v()).setTextColor(Color.BLACK);

		// mask
		EasyView butMask = new EasyView(new TextView(this)).click(new ImageCutSetFlagRunnable(this)).
				right().width(160).height(25).image(R.drawable.buttontop);
		((TextView) butMask.v()).setText(getString(R.string.mask));
		((TextView) butMask.v()).setGravity(Gravity.CENTER);
		((TextView) butMask.v()).setTextColor(Color.BLACK);

		// complete
		EasyView butComplete = (new EasyView(new TextView(this))).click(new ImageCutUpdateRunnable(this)).
				right().bottom().width(170).height(25).image(R.drawable.buttonbottomright);
		((TextView) butComplete.v()).setText(getString(R.string.complete));
		((TextView) butComplete.v()).setGravity(Gravity.CENTER);
		((TextView) butComplete.v()).setTextColor(Color.BLACK);

		((RelativeLayout) (new EasyView(this, R.id.main_rl)).add(butCut).add(butMask).add(butComplete).v()).setOnTouchListener(
				new ImageCutPointerTouchListener(this));

		// Builds the first preview off the UI thread.
		refreshPreviewAsync();

	}

	void exportCropAndFinish()
	{
		ContactSettings settings = ContactSettings.load(this, chatJid);
		settings.saveBitmap(createCroppedBitmap());
		finishWithResult();
	}

	/**
	 * Returns null when the crop rectangle falls outside the scaled image, because
	 * Bitmap.createBitmap throws IllegalArgumentException in that case.
	 */
	public Bitmap createCroppedBitmap()
	{

		Bitmap result = null;

		Bitmap imagePart = null;

		try
		{
			// cut the image

			if (imageScale != 1.0F)
				imagePart = Bitmap.createScaledBitmap(sourceBitmap, imageView.width(), imageView.height(), false);
			else
				imagePart = sourceBitmap;

			// Keeps everything to the right of and below the mask's top-left corner; drawing it
			// into the mask-sized canvas later clips off the rest.
			imagePart = Bitmap.createBitmap(imagePart, maskView.marginleft(), maskView.margintop(), //
					imagePart.getWidth() - maskView.marginleft(), imagePart.getHeight() - maskView.margintop());

		}
		catch (IllegalArgumentException e)
		{
			return result;
		}

		// scale the mask

		Bitmap scaledMask = Bitmap.createScaledBitmap(maskBitmap, maskView.width(), maskView.height(), false);

		// combine the images

		result = Bitmap.createBitmap(scaledMask.getWidth(), scaledMask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN keeps the image pixels already drawn only where the mask is opaque, scaled by the
		// mask's alpha, so transparent mask areas become transparent in the result.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(imagePart, 0, 0, null);
		canvas.drawBitmap(scaledMask, 0, 0, paint);
		paint.setXfermode(null);

		return result;

	}

	/**
	 * Builds the crop on the calling thread and passes a non-null result to the UI thread through
	 * ImageCutBitmapRunnable; a null result posts nothing.
	 */
	final void postCroppedBitmap()
	{
		Bitmap result = createCroppedBitmap();
		if (result != null)
			runOnUiThread(new ImageCutBitmapRunnable(this, result));
	}

	int maxInt(int v1, int v2)
	{
		return v2 >= v1 ? v2 : v1;
	}

	int minInt(int v1, int v2)
	{
		return v2 <= v1 ? v2 : v1;
	}

	void refreshPreviewAsync()
	{
		// Each call starts a new thread, so rapid pinch events can have several
		// ImageCutDecodeRunnable instances running at once.
		new Thread(new ImageCutDecodeRunnable(this)).start();
	}

	void clampMaskScale()
	{
		if (maskScale > 0.7F)
			maskScale = 0.7F;
		if (maskScale < 0.1F)
			maskScale = 0.1F;

		// Example: a 200x200 mask at 0.7 is 140 pixels; on a 150x100 image at imageScale 0.99, 140
		// is at least 99, so maskScale becomes min(148.5/200, 99/200), which is 0.495.
		if (maskOrgWidth * maskScale >= imageWidth * imageScale || maskOrgHeight * maskScale >= imageHeight * imageScale)
		{
			float widthR = ((float) imageWidth * imageScale / (float) maskOrgWidth);
			float heightR = ((float) imageHeight * imageScale / (float) maskOrgHeight);
			maskScale = widthR < heightR ? widthR : heightR;
		}

		// Caps the mask's longer side at 384 pixels: a 1000x500 mask at 0.5 reaches 500, so it
		// gets min(0.384, 0.768), which is 0.384.
		if (maskOrgWidth * maskScale >= 384.0F || maskOrgHeight * maskScale >= 384.0F)
		{
			float widthR = (384.0F / (float) maskOrgWidth);
			float heightR = (384.0F / (float) maskOrgHeight);
			maskScale = widthR < heightR ? widthR : heightR;
		}

		maskView.//
				width(ViewUtils.scaleWidth(activity, (int) (((float) maskOrgWidth) * maskScale))).//
				height(ViewUtils.scaleHeight(activity, (int) (((float) maskOrgHeight) * maskScale)));
	}

	void updateMaskMargin(int newLeft, int newTop)
	{
		// Looks up the same R.id.mask view that maskView wraps.
		EasyView mask = new EasyView(activity, R.id.mask);
		// The largest offsets that keep the mask inside the shown image; new offsets are clamped
		// into 0..maxLeft and 0..maxTop.
		int maxTop = (int) (((float) imageHeight) * imageScale - ((float) maskOrgHeight) * maskScale);
		int maxLeft = (int) (((float) imageWidth) * imageScale - ((float) maskOrgWidth) * maskScale);
		mask.margin(ViewUtils.scaleWidth(activity, minInt(maxLeft, maxInt(0, newLeft))),//
				ViewUtils.scaleHeight(activity, minInt(maxTop, maxInt(0, newTop))), 0, 0);
	}

	/**
	 * After the 0.99 cap, this takes the larger of the two ratios so the image covers the mask in
	 * both directions: a 150x150 mask on a 300x200 image gives 0.5 and 0.75, so 0.75, which shows
	 * the image at 225x150.
	 */
	void clampImageScale()
	{
		if (imageScale > 0.99F)
			imageScale = 0.99F;

		if (imageWidth * imageScale < maskView.width() || imageHeight * imageScale < maskView.height())
		{
			float widthR = ((float) maskView.width() / (float) imageWidth);
			float heightR = ((float) maskView.height() / (float) imageHeight);
			imageScale = widthR < heightR ? heightR : widthR;
		}

		imageView.//
				width(ViewUtils.scaleWidth(activity, (int) (((float) imageWidth) * imageScale))).//
				height(ViewUtils.scaleHeight(activity, (int) (((float) imageHeight) * imageScale)));
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{

		// getScaleFactor is the ratio since the previous event, so adding delta minus 1 changes
		// the scale by that step: a factor of 1.05 adds 0.05.
		float delta = detector.getScaleFactor();
		if (scaleTarget == 1)
		{
			maskScale += delta - 1.0F;
			clampMaskScale();
			// The current margins are applied again after resizing so they are clamped to the new
			// bounds.
			updateMaskMargin(maskView.marginleft(), maskView.margintop());
			refreshPreviewAsync();
		}
		else
		{
			imageScale += delta - 1.0F;
			clampImageScale();
			updateMaskMargin(maskView.marginleft(), maskView.margintop());
			refreshPreviewAsync();
		}
		return true;

	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		// Returning true accepts the gesture, so onScale events follow.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
	}

}
