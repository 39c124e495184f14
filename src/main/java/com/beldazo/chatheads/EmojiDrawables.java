/*
 * Maps emoji code points to drawable ids from the picker's lists, caches decoded bitmaps by id,
 * and turns emoji characters in text into image spans. hasEmoji calls load itself before using the
 * index. Both maps are concurrent, so several threads may share them. After clear, the next load
 * rebuilds the index. The picked history is a comma-separated list of resource entry names kept in
 * preferences.
 */
package com.beldazo.chatheads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import com.beldazo.chatheads.views.EmojiView;

import support.lib.core.sp;

/**
 * The emoji images: drawables named emoji_<hex code point> (emoji2_<hex> for the second set),
 * decoded once and kept until clear(). Picked emojis are remembered as the recent ones.
 */
public class EmojiDrawables {
	private static final String SP_RECENT = "SP_recentemojis";
	private static final int RECENT_MAX = 40;
	private static final ConcurrentHashMap<Integer, Drawable> drawables = new ConcurrentHashMap<Integer, Drawable>();
	private static final ConcurrentHashMap<Integer, Integer> codePoints = new ConcurrentHashMap<Integer, Integer>();

	/**
	 * Indexes the emoji drawables of the picker's lists by their code point.
	 */
	public static void load(Context ctx) {
		// A non-empty map means the index is built. Two threads calling at once may both build it,
		// which only repeats the same puts.
		if (!codePoints.isEmpty()) return;
		Integer[][] lists = {EmojiView.faceEmojis, EmojiView.animalEmojis, EmojiView.objectEmojis, EmojiView.placeEmojis, EmojiView.symbolEmojis};
		for (Integer[] list : lists) {
			for (Integer id : list) {
				String name = ctx.getResources().getResourceEntryName(id);
				try {
					// The text after the first "_" is read as hex, so "emoji_abc" gives 0xabc; a
					// name whose rest is not hex is skipped.
					codePoints.put(Integer.parseInt(name.substring(name.indexOf('_') + 1), 16), id);
				} catch (NumberFormatException e) {
				}
			}
		}
	}

	public static void clear() {
		drawables.clear();
		codePoints.clear();
	}

	public static Drawable getDrawable(Context ctx, int resId) {
		Drawable d = drawables.get(resId);
		if (d == null) {
			// Check and put are not atomic, so two threads can decode the same id; the later put
			// wins.
			d = new BitmapDrawable(ctx.getResources(), BitmapFactory.decodeResource(ctx.getResources(), resId));
			drawables.put(resId, d);
		}
		return d;
	}

	/**
	 * The drawable of an emoji that was picked (boxed id, as the picker's list holds it): it
	 * becomes the most recent one.
	 */
	public static Drawable getDrawable(Context ctx, Integer resId) {
		String name = ctx.getResources().getResourceEntryName(resId);
		ArrayList<String> recent = recentNames(ctx);
		// Removing first keeps each name once. The write below stops at RECENT_MAX, so with 41
		// names the oldest one drops out.
		recent.remove(name);
		recent.add(0, name);
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < recent.size() && i < RECENT_MAX; i++) joined.append(i == 0 ? "" : ",").append(recent.get(i));
		sp.getInstance(ctx).put(SP_RECENT, joined.toString());
		return getDrawable(ctx, resId.intValue());
	}

	private static ArrayList<String> recentNames(Context ctx) {
		ArrayList<String> names = new ArrayList<String>();
		for (String name : sp.getInstance(ctx).getString(SP_RECENT).split(",")) {
			if (!name.equals("")) names.add(name);
		}
		return names;
	}

	/**
	 * The recently picked emojis, the latest first.
	 */
	public static Integer[] getRecentEmojis(Context ctx) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (String name : recentNames(ctx)) {
			int id = ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
			// A name whose drawable no longer exists resolves to 0 and is dropped.
			if (id != 0) ids.add(id);
		}
		return ids.toArray(new Integer[ids.size()]);
	}

	/**
	 * Shows the emojis of the text as their images and tells whether it holds any.
	 */
	public static boolean hasEmoji(Context ctx, Spannable text) {
		load(ctx);
		// Old image spans go first, so calling this again on edited text does not stack spans.
		for (ImageSpan old : text.getSpans(0, text.length(), ImageSpan.class)) text.removeSpan(old);
		// 20 dp in whole pixels, for example 40 px at density 2.0.
		int size = App.scaleNumberWhole(20);
		boolean found = false;
		for (int i = 0; i < text.length(); ) {
			int cp = Character.codePointAt(text, i);
			int next = i + Character.charCount(cp);
			// Code points below 0xa9 are never looked up, so plain ASCII costs no map access.
			Integer id = cp < 0xa9 ? null : codePoints.get(cp);
			if (id != null) {
				// Each span gets its own copy from the constant state, since setBounds on the
				// cached drawable would resize every other use of it.
				Drawable d = getDrawable(ctx, id.intValue()).getConstantState().newDrawable(ctx.getResources());
				d.setBounds(0, 0, size, size);
				text.setSpan(new ImageSpan(d), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				found = true;
			}
			// Advancing by charCount keeps surrogate pairs together: a code point above 0xffff
			// spans two chars.
			i = next;
		}
		return found;
	}
}
