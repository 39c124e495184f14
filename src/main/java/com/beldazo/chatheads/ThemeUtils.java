/*
 * Reads the theme index and the optional colour from the shared preferences on every call, so a
 * change takes effect at the next applyTheme or colour lookup. getColorFilter turns the interface
 * colour into a filter that recolours drawables.
 */
package com.beldazo.chatheads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import support.lib.core.sp;

/**
 * The app's light and dark themes. SP_THEME is the index into the themelist array (0 light,
 * 1 dark); SP_uicolor an own interface colour, Long.MAX_VALUE (or none) for the theme's.
 */
public class ThemeUtils {
	private static final String SP_THEME = "SP_THEME";
	private static final String SP_uicolor = "SP_uicolor";

	/** The theme last applied to an activity, 0 before the first. */
	static int appliedTheme = 0;

	public static boolean isLightTheme(Context ctx) {
		return sp.getInstance(ctx).getInt(SP_THEME) == 0;
	}

	static int getTheme(Context ctx, boolean translucent) {
		if (isLightTheme(ctx)) return translucent ? R.style.ThemeLight_Translucent : R.style.ThemeLight;
		return translucent ? R.style.ThemeDark_Translucent : R.style.ThemeDark;
	}

	/**
	 * Sets the theme on an activity (before its super.onCreate) or a service that builds views.
	 */
	public static void applyTheme(Context ctx) {
		applyTheme(ctx, false);
	}

	/**
	 * translucent: the window lets what is behind it show (popups, dialogs, overlays).
	 */
	public static void applyTheme(Context ctx, boolean translucent) {
		int theme = getTheme(ctx, translucent);
		ctx.setTheme(theme);
		// appliedTheme records only non-translucent themes set on an activity, so popups and
		// services leave it unchanged.
		if (!translucent && ctx instanceof Activity) appliedTheme = theme;
	}

	/**
	 * Of the two values the one for the current theme: the first for dark, the second for light.
	 */
	public static <T> T pickResource(T dark, T light) {
		// Reads the theme through the application instance, so it needs no context from the
		// caller.
		return isLightTheme(App.getInstance()) ? light : dark;
	}

	/**
	 * The interface colour: SP_uicolor when one is set, else the theme's.
	 */
	public static int getThemeColor(Context ctx) {
		sp prefs = sp.getInstance(ctx);
		// Only a value stored as a long counts; any other type, or no value, means the theme
		// colour.
		long color = prefs.isLong(SP_uicolor) ? prefs.getLong(SP_uicolor) : Long.MAX_VALUE;
		// The stored long is cast to an ARGB int: 0xFF2196F3L gives the opaque colour 0xFF2196F3.
		if (color != Long.MAX_VALUE) return (int) color;
		return ctx.getResources().getColor(isLightTheme(ctx) ? R.color.ui : R.color.ui_dt);
	}

	public static int getTextColor(Context ctx) {
		return ctx.getResources().getColor(isLightTheme(ctx) ? R.color.popup_text_color_lt : R.color.popup_text_color_dt);
	}

	/**
	 * Paints every pixel in the interface colour, keeping its alpha (icons, thumbs, badges).
	 */
	public static ColorMatrixColorFilter getColorFilter(Context ctx) {
		return getColorFilter(getThemeColor(ctx));
	}

	/**
	 * Paints every pixel in the colour, keeping its alpha.
	 */
	public static ColorMatrixColorFilter getColorFilter(int color) {
		// The RGB rows ignore the source and add the colour's component, while the alpha row
		// copies the source alpha, so a half-transparent pixel becomes the colour at alpha 128.
		return new ColorMatrixColorFilter(new ColorMatrix(new float[] {
				0, 0, 0, 0, Color.red(color),
				0, 0, 0, 0, Color.green(color),
				0, 0, 0, 0, Color.blue(color),
				0, 0, 0, 1, 0}));
	}
}
