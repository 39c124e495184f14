/*
 * Static helpers that convert between pixels and density units, fetch theme drawables, colour
 * window backgrounds, round corners and release a view tree's drawables. Each method reads what it
 * needs from the context or view it is given and keeps no state.
 */
package lib.core.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

public class ViewUtils {

	/**
	 * Sizes given in units of 1/160 inch become pixels along the screen's width, by its
	 * horizontal pixel density.
	 */
	public static int scaleWidth(Context context, int size) {
		// Example: 160 units on a screen with xdpi 320 become 320 px. xdpi is the measured
		// physical density, not the density bucket used by dpToPx.
		return Math.round(size * context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	/**
	 * Same as scaleWidth along the screen's height, by its vertical pixel density.
	 */
	public static int scaleHeight(Context context, int size) {
		return Math.round(size * context.getResources().getDisplayMetrics().ydpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	public static int unscaleWidth(Context context, int pixels) {
		// Inverse of scaleWidth: 320 px at xdpi 320 give 160. Rounding in both directions can make
		// a round trip differ by one.
		return Math.round(pixels * DisplayMetrics.DENSITY_DEFAULT / context.getResources().getDisplayMetrics().xdpi);
	}

	public static int unscaleHeight(Context context, int pixels) {
		// Inverse of scaleHeight, using ydpi.
		return Math.round(pixels * DisplayMetrics.DENSITY_DEFAULT / context.getResources().getDisplayMetrics().ydpi);
	}

	/**
	 * Density-independent pixels to pixels, e.g. 10 dp are 30 px on an xxhdpi screen.
	 */
	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int pxToDp(Context context, int px) {
		// Inverse of dpToPx: 30 px at density 3.0 give 10 dp, rounded to the nearest whole number.
		return Math.round(px / context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The drawable a theme attribute of the context's theme points at, or null.
	 */
	public static Drawable getAttrDrawable(Context context, int attr) {
		TypedArray array = context.obtainStyledAttributes(new int[] { attr });
		Drawable drawable = array.getDrawable(0);
		// The TypedArray is recycled before returning; the drawable read from it stays usable.
		array.recycle();
		return drawable;
	}

	/**
	 * Colours the window of the view's activity, or the view's root when it has no activity.
	 */
	public static void setActivityBackground(View view, int color) {
		if (view.getContext() instanceof Activity) {
			((Activity) view.getContext()).getWindow().setBackgroundDrawable(new ColorDrawable(color));
		} else {
			// A view without a parent is its own root, so an unattached view colours itself.
			view.getRootView().setBackgroundColor(color);
		}
	}

	/**
	 * Radii clockwise from the top left corner, each corner circular.
	 */
	public static void setCornerRadii(GradientDrawable drawable, float leftTop, float rightTop, float rightBottom, float leftBottom) {
		// GradientDrawable takes an x and a y radius for each corner, so the array holds eight
		// values in the same clockwise order.
		drawable.setCornerRadii(new float[] { leftTop, leftTop, rightTop, rightTop,
				rightBottom, rightBottom, leftBottom, leftBottom });
	}

	/**
	 * For activities that only host a dialog: their own window is see-through and does not
	 * darken what lies behind it.
	 */
	public static void applyWindowStyle(Activity activity) {
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Lets go of the drawables of a view and all its children (images and backgrounds are
	 * dropped, not recycled, as caches may share them).
	 */
	public static void releaseResources(View view) {
		if (view.getBackground() != null) {
			// Clearing the callback stops the drawable from holding on to the view for
			// invalidation calls.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Goes depth first through the children; the tree itself stays attached.
			for (int i = 0; i < group.getChildCount(); i++) {
				releaseResources(group.getChildAt(i));
			}
		}
	}
}
