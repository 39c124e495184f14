/*
 * Static helpers for the whole app: contact-key normalisation, system-state queries, settings
 * flags, and shortcuts for dialogs, toasts and intents. normalizeNumber is the core.
 * toPhoneNumber, isSmsContact, getDisplayName and getPrefsKey all pass through it, so any change
 * to its output changes cache keys, settings keys and the numbers texted. The country used for
 * local numbers is read once, from the SIM, the network or the locale, and kept for the process.
 * Flags come from the default sp store.
 */
package com.beldazo.chatheads;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

import lib.core.views.tutorial;
import support.lib.core.DialogBuilder;
import support.lib.core.Root;
import support.lib.core.sp;

/**
 * Helpers used all over the app. A contact has one key everywhere (heads, caches, settings,
 * notifications): normalizeNumber gives it. A person is keyed by WhatsApp's jid form
 * "<international number without +>@s.whatsapp.net", whether the message came by SMS or WhatsApp;
 * a group by its jid "<creator>-<time>@g.us"; a number that has no international form (short
 * codes, senders by name) by itself. toPhoneNumber turns a key back into the number to text.
 * Dialogs and toasts may be called from any thread; they are shown on the main thread.
 */
public class AppUtils {
	/**
	 * Appended to an international number, minus its plus sign, to form a person's key.
	 */
	static final String WA_SUFFIX = "@s.whatsapp.net";
	/**
	 * Filled on first use by getCountryIso and never reset, so a SIM change is seen only after the
	 * process restarts.
	 */
	private static String countryIso = null;

	/** The tutorial pages: image and the image laid over it. */
	private static final int[][] INSTRUCTIONS = {{R.drawable.unknown_big, R.drawable.mask}, {R.drawable.whatsapp, R.drawable.sms}};

	public static int argb(int a, int r, int g, int b) {
		return Color.argb(a, r, g, b);
	}

	public static File getCacheFile(Context ctx, String name) {
		return new File(ctx.getCacheDir(), name);
	}

	/**
	 * Entries of the in-memory caches: half the app's memory class in MB.
	 */
	public static int getCacheSize(Context ctx) {
		// A memory class of 192 gives 96, and integer division drops a half, so 129 gives 64.
		return ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 2;
	}

	private static int systemDimen(Context ctx, String name) {
		Resources res = ctx.getResources();
		// getIdentifier returns 0 when the platform has no such dimen, so callers get 0 pixels
		// rather than an exception.
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static int getStatusBarHeight(Context ctx) {
		return systemDimen(ctx, "status_bar_height");
	}

	/**
	 * 0 on devices with hardware navigation keys.
	 */
	public static int getNavigationBarHeight(Context ctx) {
		// Either a permanent menu key or a hardware back key is taken to mean that no on-screen
		// bar exists.
		boolean keys = ViewConfiguration.get(ctx).hasPermanentMenuKey() || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		return keys ? 0 : systemDimen(ctx, "navigation_bar_height");
	}

	/**
	 * The contact key of any address: an SMS address in any spelling, a number or a jid.
	 */
	public static String normalizeNumber(String address) {
		// Null gives the empty key rather than throwing.
		if (address == null) return "";
		String s = address.trim();
		// Group ids keep their form; a bare "<creator>-<time>" gets "@g.us" added, so both
		// spellings map to one key.
		if (isGroupJid(s)) return s.endsWith("@g.us") ? s : s + "@g.us";
		// A person jid is turned back into "+<digits>" and normalised like any number. Any other
		// address containing "@", such as an e-mail sender, is returned as typed.
		if (s.endsWith(WA_SUFFIX)) s = "+" + s.substring(0, s.length() - WA_SUFFIX.length());
		else if (s.indexOf('@') >= 0) return s;
		// Spaces, dashes, brackets and letters are stripped, so "+12 (345) 678-90" becomes
		// "+1234567890".
		String number = s.replaceAll("[^0-9+]", "");
		// A sender name with no digit at all keeps its trimmed spelling.
		if (!number.matches(".*[0-9].*")) return s;
		// The "00" international prefix is read as "+", so "0012345" becomes "+12345".
		if (number.startsWith("00")) number = "+" + number.substring(2);
		// Only numbers without "+" are formatted, and only from Lollipop on, where
		// formatNumberToE164 exists. When it returns null for a number it cannot place, the digits
		// stay as they are.
		if (!number.startsWith("+") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String e164 = PhoneNumberUtils.formatNumberToE164(number, getCountryIso());
			if (e164 != null) number = e164;
		}
		return number.startsWith("+") ? number.replace("+", "") + WA_SUFFIX : number;
	}

	/**
	 * The number to send an SMS to for a contact key (or any address): "+<number>" for a person.
	 */
	public static String toPhoneNumber(String key) {
		String k = normalizeNumber(key);
		return k.endsWith(WA_SUFFIX) ? "+" + k.substring(0, k.length() - WA_SUFFIX.length()) : k;
	}

	private static String getCountryIso() {
		if (countryIso == null) {
			// Before App.onCreate, or without a telephony service, the SIM and network are skipped
			// and the locale's country is used.
			TelephonyManager tm = App.getInstance() == null ? null : App.getTelephonyManager();
			String iso = tm == null ? "" : tm.getSimCountryIso();
			if ((iso == null || iso.equals("")) && tm != null) iso = tm.getNetworkCountryIso();
			// An empty SIM value falls back to the network country, then to the locale.
			// Upper-casing with Locale.US keeps the letters unchanged under locales with special
			// casing rules.
			countryIso = (iso == null || iso.equals("") ? Locale.getDefault().getCountry() : iso).toUpperCase(Locale.US);
		}
		return countryIso;
	}

	/**
	 * A WhatsApp group: "<creator>-<time>@g.us", or its part before the "@".
	 */
	public static boolean isGroupJid(String jid) {
		// The pattern must match the whole string, with at least nine digits after the dash:
		// "1234-123456789" counts, "1234-12345" does not.
		return jid != null && (jid.endsWith("@g.us") || jid.matches("\\d+-\\d{9,}"));
	}

	/**
	 * Whether the contact has a number an SMS can go to.
	 */
	public static boolean isSmsContact(String key) {
		// The phone form must be digits with at most a leading "+". A name sender like "INFO"
		// fails; a short code left as digits passes.
		return !isGroupJid(key) && toPhoneNumber(key).matches("\\+?\\d+");
	}

	/**
	 * The readable form of a contact key, shown when no name is known.
	 */
	public static String getDisplayName(String key) {
		return toPhoneNumber(key);
	}

	/**
	 * The settings key of a contact (ContactSettings), the same for every spelling of it.
	 */
	public static String getPrefsKey(String id) {
		return "c_" + normalizeNumber(id);
	}

	/**
	 * Root as last found by the environment check or RootChecker ("root").
	 */
	public static boolean hasRootAccess(Context ctx) {
		return sp.getInstance(ctx).getBoolean("root");
	}

	/**
	 * WhatsApp chats are on (SP_wa) and its store can be read (root).
	 */
	public static boolean isWhatsAppEnabled(Context ctx) {
		// The user switch alone is not enough; the root flag stored by the check must also be set.
		return sp.getInstance(ctx).getBoolean("SP_wa") && hasRootAccess(ctx);
	}

	/**
	 * SMS chats are on ("SMS" in the communication systems).
	 */
	public static boolean isSmsEnabled(Context ctx) {
		return sp.getInstance(ctx).getBoolean("SP_showallcon");
	}

	public static boolean isPackageInstalled(String pkg) {
		try {
			App.getInstance().getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isPackageEnabled(Context ctx, String pkg) {
		try {
			// An installed but disabled package gives false, just as a missing one does.
			return ctx.getPackageManager().getApplicationInfo(pkg, 0).enabled;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Whether this app's accessibility service is switched on.
	 */
	public static boolean isAccessibilityEnabled(Context ctx) {
		String services = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		// The setting lists "package/service" entries, so matching "package/" accepts any service
		// of this package.
		return services != null && services.contains(ctx.getPackageName() + "/");
	}

	/**
	 * Packages whose windows say nothing about the app in front: the system, its UI and the
	 * keyboards. They neither hide nor show the heads, and cannot be blacklisted.
	 */
	public static boolean isExcludedPackage(Context ctx, String pkg) {
		if (pkg.equals("android") || pkg.equals("com.android.systemui")) return true;
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Every enabled keyboard counts, not only the one in use.
		for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
			if (info.getPackageName().equals(pkg)) return true;
		}
		return false;
	}

	public static boolean isNetworkAvailable(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The lock screen is showing.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isScreenLocked(Context ctx) {
		return ((KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
	}

	/**
	 * The popup's chat-head bar is hidden in landscape, where the screen is too low for it.
	 */
	public static boolean isChatHeadBarHidden(Context ctx) {
		return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * The hint to mute WhatsApp's sound makes sense when the app alerts for WhatsApp itself.
	 */
	public static boolean shouldShowSoundClue(Activity activity) {
		return isWhatsAppEnabled(activity) && !sp.getInstance(activity).getString("SP_sounduri").equals("null");
	}

	/**
	 * Opens the chat of a contact key in WhatsApp, or WhatsApp itself when that fails.
	 */
	public static void openInWhatsApp(Context ctx, String key) {
		// The conversation screen is addressed by class name and takes the normalised key as its
		// "jid" extra. NEW_TASK lets this start from a service context.
		Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"))
				.putExtra("jid", normalizeNumber(key)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			ctx.startActivity(intent);
		} catch (Exception e) {
			Intent launch = ctx.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
			if (launch != null) ctx.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/**
	 * Opens the notification sound picker; the result comes back to the activity with the code.
	 * current: a sound uri, "" for the default sound, "null" for silence.
	 */
	public static void pickRingtone(Activity activity, String current, int requestCode, boolean showSilent) {
		// For example, null or "" preselects the default notification sound, "null" preselects
		// silence, and anything else is parsed as a uri.
		Uri existing = current == null || current.equals("") ? Settings.System.DEFAULT_NOTIFICATION_URI : current.equals("null") ? null : Uri.parse(current);
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
				.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
				.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, activity.getString(R.string.sound_select))
				.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, showSilent)
				.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
				.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existing);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Starts the tutorial on the first start, or always when forced. On the first start the main
	 * activity opens again after it; true when it was started.
	 */
	public static boolean showInstructions(Activity activity, boolean force) {
		sp prefs = sp.getInstance(activity);
		// The flag is stored before the tutorial starts, so even an interrupted tutorial is not
		// shown again on the next start.
		if (!force && prefs.getBoolean("tutshown")) return false;
		prefs.put("tutshown", true);
		if (force) {
			tutorial.start(activity, INSTRUCTIONS);
		} else {
			tutorial.start(activity, "activities.mainact", INSTRUCTIONS);
		}
		return true;
	}

	/**
	 * Lets the started activity slide in.
	 */
	public static void onActivityStarted(Activity activity) {
		activity.overridePendingTransition(R.anim.act_slide_in, R.anim.nothing_mediumtime);
	}

	/**
	 * Recreates the activity when the theme was changed since it was built.
	 */
	public static void refresh(Activity activity) {
		// recreate exists from Honeycomb on. Nothing happens while ThemeUtils.appliedTheme is 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && ThemeUtils.appliedTheme != 0 && ThemeUtils.getTheme(activity, false) != ThemeUtils.appliedTheme) {
			activity.recreate();
		}
	}

	/**
	 * Shows or hides the app's own notification through the system's notification switch (root).
	 */
	public static void updateOwnNotification(Context ctx, boolean show) {
		Root.runSu("appops set " + ctx.getPackageName() + " POST_NOTIFICATION " + (show ? "allow" : "ignore"));
	}

	/**
	 * text: a string resource id or any text.
	 */
	public static void showToast(Context ctx, final Object text) {
		// The application context outlives the caller, so a toast posted from a finishing activity
		// or a service still shows.
		final Context app = ctx.getApplicationContext();
		App.post(new Runnable() {
			@Override
			public void run() {
				// An Integer is read as a resource id. Any other object goes through
				// String.valueOf, so a null text shows as "null".
				Toast.makeText(app, text instanceof Integer ? app.getString((Integer) text) : String.valueOf(text), Toast.LENGTH_LONG).show();
			}
		});
	}

	public static void showMessage(Activity activity, Object text) {
		showMessage(activity, text, 0, null, null);
	}

	public static void showMessage(Activity activity, Object text, DialogInterface.OnClickListener ok) {
		showMessage(activity, text, 0, ok, null);
	}

	/**
	 * A message dialog. text: a string resource id or any text. button: label of the positive
	 * button (0: OK). A cancel button is added when there is a cancel listener or a label; going
	 * back counts as cancel.
	 */
	public static void showMessage(final Activity activity, final Object text, final int button, final DialogInterface.OnClickListener ok, final DialogInterface.OnClickListener cancel) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked on the UI thread right before showing, since a dialog on a finishing
				// activity can fail for lack of a window.
				if (activity.isFinishing()) return;
				DialogBuilder builder = new DialogBuilder(activity).setPositiveButton(button != 0 ? button : android.R.string.ok, ok);
				// A custom label implies a choice, so it also gets a Cancel button, even when the
				// cancel listener is null.
				if (cancel != null || button != 0) builder.setNegativeButton(android.R.string.cancel, cancel);
				final AlertDialog dialog = builder.getDialog();
				dialog.setMessage(text instanceof Integer ? activity.getString((Integer) text) : String.valueOf(text));
				// The listener gets BUTTON_NEGATIVE here, so it cannot tell a back press from the
				// Cancel button.
				if (cancel != null) dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						cancel.onClick(d, DialogInterface.BUTTON_NEGATIVE);
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * A dialog holding the view (e.g. a text or number input) with an OK button.
	 */
	public static void showView(final Activity activity, final View view, final DialogInterface.OnClickListener ok) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) return;
				// The view must not already have a parent; a view that was shown in another dialog
				// cannot be added again.
				AlertDialog dialog = new DialogBuilder(activity).setPositiveButton(android.R.string.ok, ok).getDialog();
				dialog.setView(view);
				dialog.show();
			}
		});
	}
}
