/*
 * Keeps the one Application object in a static field set in onCreate, and a Handler on the main
 * looper, so static helpers anywhere can reach resources, system services, preferences and the UI
 * thread. Every helper reads instance, so each works only after onCreate has run; before that
 * getInstance returns null and the others throw. The scale helpers multiply by the display density
 * and hand the result back in the caller's own Number type.
 */
package com.beldazo.chatheads;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import support.lib.core.sp;

/**
 * The Application: gives every part of the app its context, the preferences, the main thread and
 * the display scale without one of its own.
 */
public class App extends Application {
	private static App instance = null;
	/**
	 * Built on the main looper when the class loads, so post and postDelayed work from any thread
	 * and always run on the UI thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static Context getInstance() {
		return instance;
	}

	/**
	 * The app's one settings store, the same that sp.getInstance(context) gives.
	 */
	public static sp getDefaultPreferences() {
		return sp.getInstance(instance);
	}

	/**
	 * A store over the SharedPreferences file of that name (e.g. "aliases").
	 */
	public static sp getPreferences(String name) {
		return sp.getInstance(instance, name);
	}

	public static void post(Runnable r) {
		handler.post(r);
	}

	public static void postDelayed(Runnable r, long delay) {
		handler.postDelayed(r, delay);
	}

	/**
	 * A size in dp as pixels of this display, in the type it was given (Integer, Float, ...).
	 */
	public static <T extends Number> T scaleNumber(T dp) {
		// For example, 16 dp at density 2.0 gives 16 × 2.0 = 32.0, returned as Integer 32, while
		// Float 1.5 at density 1.5 gives Float 2.25.
		return convert(dp, dp.doubleValue() * instance.getResources().getDisplayMetrics().density);
	}

	/**
	 * As scaleNumber, rounded to whole pixels.
	 */
	public static <T extends Number> T scaleNumberWhole(T dp) {
		// Math.round(double) yields a long, which is widened back to double for convert; 1.5 × 1.5
		// = 2.25 rounds to 2.
		return convert(dp, Math.round(dp.doubleValue() * instance.getResources().getDisplayMetrics().density));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Number> T convert(T type, double value) {
		if (type instanceof Float) return (T) Float.valueOf((float) value);
		if (type instanceof Double) return (T) Double.valueOf(value);
		if (type instanceof Long) return (T) Long.valueOf((long) value);
		// Integer and any Number type not tested above land here, and the int cast truncates
		// toward zero, so 2.9 becomes 2.
		return (T) Integer.valueOf((int) value);
	}

	public static float pixelsToSp(float px) {
		return px / instance.getResources().getDisplayMetrics().scaledDensity;
	}

	public static int getScreenWidth() {
		return instance.getResources().getDisplayMetrics().widthPixels;
	}

	public static TelephonyManager getTelephonyManager() {
		return (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public static boolean isScreenOn() {
		PowerManager pm = (PowerManager) instance.getSystemService(Context.POWER_SERVICE);
		// isInteractive exists from API 20 on; older releases only offer isScreenOn.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? pm.isInteractive() : pm.isScreenOn();
	}

	/**
	 * Brings the home screen to the front.
	 */
	public static void goHome() {
		instance.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
