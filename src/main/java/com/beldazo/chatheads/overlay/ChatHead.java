/*
 * Shows one contact's avatar in the overlay and turns touches into actions. The stack constructor
 * runs loadAvatar, which either reuses a cached PNG or builds the image through loadBitmap,
 * applyMask and addShadow. setDocked then cuts a side crop from it when offset is positive.
 * bitmap, hiddenBitmap, offset and docked are shared by every method that sets the image, so
 * setDocked must run after any change to bitmap. Touches go through a GestureDetector to
 * HeadGestureListener, whose code is read and cleared on each release.
 */
package com.beldazo.chatheads.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.ContactPhotos;
import com.beldazo.chatheads.MessageNotifier;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.animation.AnimationEndListener;
import com.beldazo.chatheads.animation.ValueHolder;
import com.beldazo.chatheads.actions.ContactSettings;
import com.beldazo.chatheads.contacts.AnimationLoader;
import com.beldazo.chatheads.services.ChatHeadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import support.lib.core.BitmapUtils;
import support.lib.core.NetUtils;
import support.lib.core.RandomUtil;
import support.lib.core.sp;

/** Chat head avatar view. */
public class ChatHead extends ImageView implements View.OnTouchListener, AnimationEndListener {

    /**
     * Contact id used for the cache key, notifications, opening the chat and removal; updateBitmap
     * can replace it.
     */
    private String jid = "";
    /**
     * Fraction of the width cut off while the head sits at the edge; zero or less means the full
     * image is used.
     */
    private float offset = 0.0f;
    /**
     * True when docked to the right; it chooses the crop side in setDocked and the direction of
     * the slide animations.
     */
    private boolean docked = false;
    /**
     * Full image, with a shadow on the stack path; getBmp and getBitmap both return it, and every
     * crop is cut from it.
     */
    private Bitmap bitmap = null;
    /**
     * The cropped image shown while offset is above zero; rebuilt by every setDocked call.
     */
    private Bitmap hiddenBitmap = null;
    /**
     * Set only by the cached-image constructor, which also makes this view its own touch listener;
     * onTouch reads both.
     */
    private GestureDetector gestureDetector = null;
    private HeadGestureListener gestureListener = null;
    /**
     * -1 until a caller assigns one; the stack constructor takes it from count.
     */
    private int slot = -1;

    /**
     * Builds a head from an already cached image: the negative offset means it is never cropped,
     * and no slide animation is played.
     */
    public ChatHead(String jid, Bitmap cachedImage) {
        super(ChatHeadView.getServiceContext());

        this.jid = jid;
        this.offset = -0.25f;
        this.bitmap = cachedImage;
        // This constructor never calls setDocked, so hiddenBitmap stays null and the full image is
        // always the one shown.
        setImageBitmap(bitmap);

        // onTouch asks gestureListener for the code the detector produced, so the two share one
        // listener instance.
        gestureListener = new HeadGestureListener(this, getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        setOnTouchListener(this);
    }

    /**
     * Builds a head for the stack: reads the size and position settings, loads or reuses the
     * cached avatar, crops it for the dock side, then starts the slide-in.
     */
    public ChatHead(String jid, MessageStore store, boolean docked, ContactSettings settings, int count) {
        super(ChatHeadView.getServiceContext());

        // Slot is the number of cached entries passed in by the caller.
        slot = count;
        this.docked = docked;
        this.jid = jid;

        // Both settings are read on every construction, so a change applies to heads built
        // afterwards.
        int sizeSetting = sp.getInstance(getContext()).getInt("SP_everyonemodesize");
        // A size setting of zero or less falls back to 10.
        int imageSize = sizeSetting <= 0 ? 10 : sizeSetting;
        // Position setting 0 gives 0.75, 1 gives 0.5, 2 gives 0.25, and 3 gives 0, which shows the
        // full image.
        offset = 0.75f - (sp.getInstance(getContext()).getInt("SP_chpos") * 0.25f);

        // load the bitmap
        loadAvatar(settings, jid, imageSize);

        // Must run after loadAvatar, because the crop is cut from the loaded bitmap.
        setDocked(docked);

        // initialise the image
        setImageBitmap(offset > 0 ? hiddenBitmap : bitmap);
        // With MATRIX and no matrix set, the bitmap is drawn at its own pixel size from the
        // top-left corner, so the crop's width decides how much of the head shows.
        setClickable(false);
        setScaleType(ScaleType.MATRIX);

        // start the animation
        playSlideAnimation();
    }

    public void setSlot(int value) {
        this.slot = value;
    }

    public int getSlot() {
        return slot;
    }

    public Bitmap getBmp() {
        return bitmap;
    }

    public String getJID() {
        return jid;
    }

    public boolean isDocked() {
        return docked;
    }

    /**
     * Reuses this view for a new id and image. Unlike dock and undock, it always shows the full
     * image, even when offset is positive and a crop was just cut.
     */
    public void updateBitmap(String jid, Bitmap bitmap) {
        this.jid = jid;
        this.bitmap = bitmap;
        // The crop shown while docked or undocked is cut again from the new image.
        setDocked(docked);
        setImageBitmap(bitmap);
    }

    /** Play a custom slide in animation, display the view afterwards. */
    public void playAnimation(AnimationEndListener listener, int tag) {
        // Cancels any running animation before the new slide starts.
        clearAnimation();
        Context context = getContext();
        if (context != null && context.getApplicationContext() != null) {
            // The result is cast to ValueHolder below, so the loaded animation must implement it
            // or a ClassCastException is thrown.
            Animation slide = createSlideInAnimation(context, docked);

            if (slide != null) {
                ((ValueHolder)slide).setValue(tag);
                // The tag reaches the animation through the ValueHolder cast above.
                slide.setAnimationListener(listener);
                // The listener gets the end callback; passing this head there would remove it when
                // the slide ends, as onAnimationEnd shows.
                startAnimation(slide);
                // Requests a redraw so the animation starts drawing.
                invalidate();
            }
        }
    }

    /** Create a slide in animation. */
    public static Animation createSlideInAnimation(Context context, boolean docked) {
        // Docked heads slide in from the right, others from the left; a null context gives no
        // animation.
        return (context == null) ? null : AnimationLoader.loadAnimation(
                context.getApplicationContext(),
                docked ? R.anim.slide_in_right : R.anim.slide_in_left);
    }

    /** Create a slide out animation. */
    public static Animation createSlideOutAnimation(Context context, boolean docked, int tag) {
        // Mirror of createSlideInAnimation: docked heads leave to the right, others to the left,
        // and tag is handed to AnimationLoader with the resource.
        return (context == null) ? null : AnimationLoader.loadAnimation(
                context.getApplicationContext(),
                docked ? R.anim.slide_out_right : R.anim.slide_out_left, tag);
    }

    /** Play the default slide in animation. */
    public void playSlideAnimation() {
        // Like playAnimation but with no tag and no listener, so the end of this slide triggers
        // nothing here.
        clearAnimation();
        Context context = getContext();
        if (context != null && context.getApplicationContext() != null) {
            Animation slide = createSlideInAnimation(context.getApplicationContext(), docked);

            if (slide != null) {
                startAnimation(slide);
                invalidate();
            }
        }
    }

    /**
     * Returns this so the call chains with showFull, dock and undock.
     */
    public ChatHead clearNotification() {
        MessageNotifier.clear(jid);
        return this;
    }

    /**
     * Shows the uncropped image but leaves docked and hiddenBitmap as they are, so a later dock or
     * undock shows the crop again.
     */
    public ChatHead showFull() {
        // Only a positive offset means a cropped image is currently shown.
        if (!(offset <= 0)) {
            setImageBitmap(bitmap);
        }

        return this;
    }

    public ChatHead undock() {
        // Crops only on a state change, but the image is set again either way.
        if (docked) {
            setDocked(false);
        }

        // A positive offset shows the crop that setDocked just cut; otherwise the full image is
        // shown.
        setImageBitmap(offset > 0 ? hiddenBitmap : bitmap);

        return this;
    }

    public ChatHead dock() {
        // Same as undock: crops only when the state changes.
        if (!docked) {
            setDocked(true);
        }

        setImageBitmap(offset > 0 ? hiddenBitmap : bitmap);

        return this;
    }

    /**
     * Sets bitmap either from the disk cache, when the stored hash still matches, or by rebuilding
     * it through loadBitmap and addShadow and caching it as a PNG. settings.imageHash records
     * which cache file belongs to the contact between runs.
     */
    private void loadAvatar(ContactSettings settings, String jid, int imageSize) {
        Context context = getContext();
        // The theme is part of the key because both the generic image and the shadow colour depend
        // on it.
        boolean lightIcon = ThemeUtils.isLightTheme(context);
        String imageHash = "";

        // -1 means no timestamp was found; it still goes into the cache key, so a contact with no
        // file gets a stable key.
        long dateModified = -1;
        File tempFile;

        // find the fs location and fs image timestamp
        if (settings.hasBitmap) {
            // Timestamp sources in order: the contact's own image file, then the avatar file, then
            // the fallback file. It stays -1 when none exists.
            tempFile = settings.getBitmapFile();

            // A file that appears later changes the timestamp and so the key, which forces a
            // rebuild.
            if (tempFile != null && tempFile.exists()) {
                dateModified = tempFile.lastModified();
            }
        }

        if (dateModified == -1) {
            // Reached only when hasBitmap is false or the contact's own file is null or missing.
            tempFile = MessageStore.getAvatarFile(jid);
            if (tempFile != null && tempFile.exists()) {
                dateModified = tempFile.lastModified();
            }
        }

        if (dateModified == -1) {
            tempFile = MessageStore.getFallbackAvatarFile(jid);
            if (tempFile != null && tempFile.exists()) {
                dateModified = tempFile.lastModified();
            }
        }

        // generate a hash for the bitmap using the last modified stamp
        imageHash = String.format("%d;;%d;;%d;;%s", lightIcon ? 1 : 0, dateModified, imageSize, jid);
        // Theme, file timestamp, size and jid all go into the key, so a change to any of them
        // misses the cache. Light theme, no file, size 10 hashes "1;;-1;;10;;" followed by the
        // jid.
        imageHash = NetUtils.md5(imageHash);

        // does the hash still match
        String mostRecent = settings.imageHash;
        // The cache file is named by the hash stored in the settings, not by the new hash.
        File cachedBmp = AppUtils.getCacheFile(context, mostRecent);

        // if the hash is still active use the bitmap
        if (cachedBmp.exists() && imageHash.equals(mostRecent)) {
            // A hit needs the stored file and an unchanged hash; the stored image is decoded at
            // the requested size.
            bitmap = BitmapUtils.decodeScaled(AppUtils.getCacheFile(context, imageHash), imageSize, imageSize);
        } else {
            // delete the old one straight away if changed
            cachedBmp.delete();

            // save the hash
            settings.imageHash = imageHash;

            // load the bitmap
            bitmap = loadBitmap(context, settings, jid, imageSize);

            // add drop shadow
            bitmap = addShadow(context, bitmap, imageSize);

            // The cache file and the settings are written only when a bitmap was produced.
            if (bitmap != null) {
                // save the bitmap
                cachedBmp = AppUtils.getCacheFile(context, imageHash);
                // The stream is closed in finally even if compress or flush throws. An IOException
                // from opening, flushing or closing deletes the file and is only logged, and the
                // settings are still saved afterwards.
                try {
                    FileOutputStream fos = new FileOutputStream(cachedBmp);
                    try {
                        // A failed write leaves no partial file to be taken for the cached image.
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
                            cachedBmp.delete();
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } catch (IOException e) {
                    cachedBmp.delete();
                    e.printStackTrace();
                }

                // save the contact settings
                settings.save();
            }
        }
    }

    /** Loads a chat head bitmap using the best possible means. */
    public static Bitmap loadBitmap(Context context, ContactSettings settings, String jid, int imageSize) {
        // Sources in order: the contact's own image, the network avatar if a network is available,
        // then the address-book photo. Only images from the last two are masked.
        Bitmap bitmap = null;

        // use the bitmap of the contact settings if there is one
        if (settings.hasBitmap) {
            // A null result here falls through to the network and address-book sources below.
            bitmap = settings.getScaledBitmap();

            // scale the image if it doesn't match the requested size
            if (bitmap != null && imageSize > 0) {
                // A size of zero keeps the contact's image at its own size.
                if (imageSize != bitmap.getWidth() || imageSize != bitmap.getHeight()) {
                    bitmap = BitmapUtils.scale(bitmap, imageSize, imageSize);
                }
            }
        }

        // check other sources
        if (bitmap == null) {
            // Offline, the network avatar is skipped and the address-book photo found by phone
            // number is tried next.
            if (AppUtils.isNetworkAvailable(context)) {
                bitmap = MessageStore.getContactIcon(jid, imageSize).bitmap;
            }

            // fetch from contacts address book
            if (bitmap == null)
                bitmap = ContactPhotos.getContactPhotoByNumber(context, AppUtils.toPhoneNumber(jid));

            // apply the mask, a generic image is used if there is no bitmap
            bitmap = applyMask(context, bitmap, imageSize, R.drawable.mask);
        }

        // May be the generic masked image when no source gave a bitmap.
        return bitmap;
    }

    /** Get the chat head bitmap. */
    public Bitmap getBitmap() {
        // Returns the same field as getBmp.
        return bitmap;
    }

    /**
     * Set whether or not the chathead image is docked to the right
     *
     * @param value
     *            <b>true</b> if the image is docked to the right, otherwise
     *            <b>false</b>
     */
    private void setDocked(boolean value) {
        // The previous crop is recycled first, even when no new crop is made.
        docked = value;

        // recycle the hidden bitmap
        if (hiddenBitmap != null && !hiddenBitmap.isRecycled()) {
            // Callers in this class set a new image right after setDocked, so the recycled crop is
            // not drawn again.
            hiddenBitmap.recycle();
        }

        // crop the image depending on whether it is docked or not
        if ((offset <= 0) || bitmap == null || bitmap.isRecycled()) {
            // no need to crop the bitmap
        } else {
            // Docked keeps the left part, undocked the right part. Width 100 with offset 0.5 keeps
            // x 0 to 49 when docked and x 50 to 99 otherwise.
            hiddenBitmap = Bitmap.createBitmap(
                    bitmap,
                    value ? 0 : (int) (bitmap.getWidth() * offset),
                    0,
                    (int) (bitmap.getWidth() - bitmap.getWidth() * offset),
                    bitmap.getHeight());
        }
    }

    /** Apply a mask to a bitmap. */
    public static Bitmap applyMask(Context context, Bitmap bitmap, int imageSize, int mask) {
        // With a null context the input comes back untouched, possibly null.
        if (context != null) {
            // Size 0 takes the shorter side of the input, or 400 when there is no input; anything
            // below 10 becomes 10.
            if (imageSize == 0) {
                // A 120 by 80 input gives 80.
                imageSize = bitmap != null ? bitmap.getWidth() < bitmap.getHeight() ? bitmap .getWidth() : bitmap.getHeight() : 400;
            }
            if (imageSize < 10) {
                imageSize = 10;
            }

            // get the best option for the generic bitmap
            if (bitmap == null || bitmap.isRecycled()) {
                // The generic image follows size and theme: small up to 96, middle up to 200, big
                // above that.
                int unknownImage = (imageSize <= 96) ? (int) ThemeUtils.pickResource(R.drawable.unknown,
                        R.drawable.unknown_lt) : (imageSize <= 200) ? (int) ThemeUtils
                        .pickResource(R.drawable.unknown_middle,
                                R.drawable.unknown_middle_lt)
                        : (int) ThemeUtils.pickResource(R.drawable.unknown_big,
                        R.drawable.unknown_big_lt);
                // Decoded straight from the raw resource at the target size, as the mask is below.
                bitmap = BitmapUtils.decodeScaled(context.getApplicationContext().getResources()
                        .openRawResource(unknownImage), imageSize, imageSize);
            }

            // resize the bitmap to the request size
            bitmap = BitmapUtils.scale(bitmap, imageSize, imageSize);

            // random shape algorithm
            Bitmap maskBmp = null;
            // A random value is drawn on every call but used only when mask is -1.
            int shape = RandomUtil.getInstance().nextInt(0, 6);
            Resources res = context.getApplicationContext().getResources();

            // pick the mask
            if (mask == -1) {
                // A mask of -1 picks a random shape; any other resource id is used as given.
                mask = R.drawable.mask7;
                // Values 0 to 5 map to mask through mask6; any other value of shape keeps mask7.
                if (shape == 0) {
                    mask = R.drawable.mask;
                } else if (shape == 1) {
                    mask = R.drawable.mask2;
                } else if (shape == 2) {
                    mask = R.drawable.mask3;
                } else if (shape == 3) {
                    mask = R.drawable.mask4;
                } else if (shape == 4) {
                    mask = R.drawable.mask5;
                } else if (shape == 5) {
                    mask = R.drawable.mask6;
                }
            }

            // scale the mask
            maskBmp = BitmapUtils.decodeScaled(res.openRawResource(mask), imageSize, imageSize);
            // Scaled to imageSize like the image, so the two line up on the result.
            maskBmp = BitmapUtils.scale(maskBmp, imageSize, imageSize);

            // apply the mask
            if (maskBmp != null) {
                // DST_IN keeps the image's pixels only where the mask is opaque, on a new square
                // of the requested size.
                Bitmap result = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(result);
                if (cv != null) {
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The image is drawn first as the destination; the mask, drawn over it with
                    // DST_IN, contributes only its alpha.
                    cv.drawBitmap(bitmap, 0, 0, null);
                    cv.drawBitmap(maskBmp, 0, 0, paint);

                    paint.setXfermode(null);

                    // The bitmap drawn from and the mask are recycled; if the mask failed to load,
                    // the scaled image is returned unmasked.
                    bitmap.recycle();
                    maskBmp.recycle();
                    // From here bitmap is the new masked square, which is what the caller
                    // receives.
                    bitmap = result;
                }
            }
        }

        return bitmap;
    }

    /** Adds a drop shadow to the given bitmap. */
    public static Bitmap addShadow(Context context, Bitmap bitmap, int imageSize) {
        // A null context, or a null or recycled input, is returned unchanged.
        if (context != null && bitmap != null && !bitmap.isRecycled()) {
            // The shadow size is kept even: an odd value drops by one and 0 becomes 1, so a scaled
            // value of 3 gives 2 and 1 stays 1.
            int shadowSize = App.scaleNumber(1.3333334f).intValue();
            if (shadowSize / 2 != (shadowSize / 2f)) {
                if (--shadowSize <= 0) {
                    shadowSize = 1;
                }
            }

            int imageW = bitmap.getWidth();
            int colour = ThemeUtils.isLightTheme(context) ? Color.BLACK : Color.WHITE;
            // Both sides use the input width, so the result is square: width 100 with shadow 2
            // gives a 104 by 104 image.
            Bitmap newBmp = Bitmap.createBitmap(imageW + shadowSize * 2, imageW + shadowSize * 2, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newBmp);
            Paint paint = new Paint();

            paint.setAntiAlias(true);
            // SRC_IN with the colour filter keeps the image's alpha and replaces every colour,
            // which gives a single-colour silhouette.
            paint.setColorFilter(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN));
            // Draws a solid silhouette, black on a light theme and white on a dark one, offset by
            // the shadow size.
            cv.drawBitmap(bitmap, shadowSize, shadowSize, paint);
            paint.setColorFilter(null);

            // A copy is drawn because newBmp backs the canvas and cannot also be its source; the
            // shadow layer paints a blurred black shadow behind that copy.
            Bitmap bitmapCopy = Bitmap.createBitmap(newBmp);
            // The silhouette is redrawn with a blurred shadow layer, shifted down a little.
            paint.setShadowLayer(shadowSize, 0f, App.scaleNumber(0.6666667f), Color.BLACK);
            cv.drawBitmap(bitmapCopy, 0, 0, paint);
            bitmapCopy.recycle();

            // With width 100 and shadow 2, this leaves 4 px of margin on every side of the 104 px
            // result, since 4 plus 96 is 100.
            bitmapCopy = BitmapUtils.scale(bitmap, bitmap.getWidth() - (shadowSize * 2), bitmap.getHeight() - (shadowSize * 2));
            // The image, shrunk by twice the shadow size, is drawn over the shadow at twice the
            // shadow offset: 96 px at (4, 4) in the example above. The input bitmap is not
            // recycled.
            cv.drawBitmap(bitmapCopy, shadowSize + shadowSize, shadowSize + shadowSize, null);
            bitmapCopy.recycle();

            // The returned image is wider and taller than the input by twice the shadow size.
            bitmap = newBmp;
        }

        return bitmap;
    }

    public void handleDoubleTap() {
        ChatHeadView manager = ChatHeadService.getManager();
        // Does nothing while the service has no manager.
        if (manager != null)
            manager.showPopup();
    }

    public void handleSingleTap() {
        // Opens the chat for the current jid, which updateBitmap may have changed.
        ChatHeadView manager = ChatHeadService.getManager();
        if (manager != null)
            manager.openChat(jid);
    }

    public void removeHead() {
        // Removal goes through ChatHeadView by jid rather than through this view object.
        ChatHeadView.removeChatHead(jid);
    }

    /* Implementation of AnimationListener (non-Javadoc) */

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // Any animation that has this view as its listener ends by removing the head.
        removeHead();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    /* Implementation of touch listener (non-Javadoc) */

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event reaches the detector first, so the gesture code is already set when
        // ACTION_UP is checked below.
        gestureDetector.onTouchEvent(event);

        // The gesture code is acted on only when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // Codes 1 to 5 are handled; any other value, including the cleared one, does nothing.
            int gesture = gestureListener.getGesture();
            switch (gesture) {
                case 1: // singletap
                    handleSingleTap();
                    break;

                case 2: // double tap
                // A long press shares the double-tap handling and shows the popup.
                case 5: // long pressed
                    handleDoubleTap();
                    break;

                case 3: // swipe up
                case 4: // swipe down
                    // Swipe up slides out through the top, swipe down through the bottom; the head
                    // is removed when the animation ends.
                    int anim = (gesture == 3) ? R.anim.bubble_slide_out_top : 0;
                    // Any gesture other than 3 that reaches here is 4, so it gets the bottom
                    // animation.
                    anim = (anim == 0) ? R.anim.bubble_slide_out_bottom : anim;
                    // Loaded with the view's own context, while the slide-in animations use the
                    // application context.
                    Animation slide = AnimationLoader.loadAnimation(getContext(), anim);
                    slide.setAnimationListener(this);
                    startAnimation(slide);
                    break;
            }

            // Logged before clearing, so the entry shows the code just handled.
            Log.i("gesture", String.valueOf(gestureListener.getGesture()));
            // Cleared after every release so an old code cannot trigger again.
            gestureListener.clearGesture();
        }

        // Always consumed so the detector keeps receiving the whole touch stream.
        return true;
    }
}
