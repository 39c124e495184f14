/*
 * Main screen: a drawer of settings rows switches the content area between the contact list,
 * settings and about fragments. onCreate applies the theme and pads for translucent bars. It may
 * stop early to show instructions; otherwise it runs the versioned default migration and sets up
 * the drawer, views and rows. Fragments are queued through pendingFragment and swapped by
 * commitFragment, with the slide direction chosen by fragmentOrder. onActivityResult forwards
 * picker results to the contact list fragment.
 */
package com.beldazo.chatheads.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldazo.WWA.Access;
import com.beldazo.chatheads.App;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.ChatHeadsHelper;
import com.beldazo.chatheads.ContactPhotos;
import com.beldazo.chatheads.MessageNotifier;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.actions.AboutFragment;
import com.beldazo.chatheads.actions.ContactListFragment;
import com.beldazo.chatheads.actions.SettingsFragment;
import com.beldazo.chatheads.dialogs.VibrationPatternDialog;
import com.beldazo.chatheads.services.ChatHeadService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import support.lib.core.PremiumPackage;
import support.lib.core.RequestCodes;
import support.lib.core.StringRes;
import support.lib.core.ThemedDialog;
import support.lib.core.sp;
import support.lib.core.util;
import lib.core.views.EasyView;
import lib.core.views.ViewUtils;

public class mainact extends BaseFragmentActivity implements DialogInterface.OnClickListener, View.OnClickListener {

	/**
	 * Set true on onCreate's full path and on each onResume, and false after each onPause. It is
	 * public and static, so it is shared across instances.
	 */
	public static boolean visible = false;

	private DrawerLayout drawerLayout = null;
	private ActionBarDrawerToggle drawerToggle = null;

	private Fragment pendingFragment = null;
	/**
	 * Used only to pick the fragment slide direction; a class missing from this list gets index
	 * -1.
	 */
	private ArrayList fragmentOrder = new ArrayList (Arrays.asList (new Class[] {ContactListFragment.class, SettingsFragment.class, AboutFragment.class}));
	private Fragment currentFragment = null;

	private ContactListFragment homeFragment = null;
	private SettingsFragment settingsFragment = null;
	private AboutFragment aboutFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean drawphone = false;
		// drawphone stays false only when the access call itself throws; in that case initActivity
		// is skipped too.
		try {
			Access.initWithAppContext(this, RequestCodes.ACCESS, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
			drawphone = true;
			initActivity();
			drawphone = true;
		} catch (Exception e) {
		}

		//apply theme
		ThemeUtils.applyTheme (this);

		super.onCreate(savedInstanceState);

		//init
		setContentView(R.layout.actmain);

		//add paddings for translucent system ui
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags (WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			if (!drawphone) {
				// Only when drawphone is false does the content's grandparent get bottom padding
				// for the navigation bar.
				new EasyView (this, R.id.basic_content).parent ().parent ().paddingpx (0, 0, 0, AppUtils.getNavigationBarHeight (this));
			}
			new EasyView (this, R.id.statusbar).show ().heightpx (AppUtils.getStatusBarHeight (this));
			new EasyView (this, R.id.actmain_main).paddingpx(0, AppUtils.getStatusBarHeight (this), 0, 0);
			// The drawer is padded by 1.5 status-bar heights at top and bottom, so a 48 px bar
			// gives 72 px.
			new EasyView (this, R.id.left_drawer).paddingpx(0, (int) (AppUtils.getStatusBarHeight (this) * 1.5), 0, (int) (AppUtils.getStatusBarHeight (this) * 1.5));		
		}

		//notify about premium update
		int ver = util.getVersionCode (this, "com.example.chatheadspremium");
		// Shows the update notice for an installed version code below 3; -1 is excluded.
		if (ver < 3 && ver != -1) {
			AppUtils.showMessage (this, StringRes.premupd, null);
		}
		// If this returns true, setup ends here: visible stays false, and no defaults, drawer or
		// rows are set up.
		if (AppUtils.showInstructions (this, false)) {
			//stop main activity and return
			finish ();
			return;
		}

		visible = true;

		//init default settings
		initDefaults();

		//init navigation drawer
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow (R.drawable.drawer_shadow, Gravity.START);
		// The toggle also serves as the drawer listener; both of its string ids are blank.
		drawerToggle = new MainDrawerToggle(this, drawerLayout, R.drawable.ic_launcher, R.string.blank, R.string.blank);
		drawerLayout.setDrawerListener(drawerToggle);

		// On a restored instance addHome is false, so no home fragment is created here and
		// homeFragment stays null until the contacts row is tapped.
		initViews (savedInstanceState == null);

		addSettingsItems();

		//show rate if supposed to
		CheckRateDialog.shouldShowRate (this);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the themed dialogs tied to this context before the activity goes away.
		ThemedDialog.dismissForContext (this);
		super.onDestroy();
	}

	/**
	 * Sets up the menu button and header, then, on a fresh start, shows the contact list at once
	 * rather than waiting for a drawer close.
	 */
	void initViews (boolean addHome) {
		//menu btn
		new EasyView (findViewById (R.id.menu)).squaresize (30).center (false, true).right ().show ().margin (0, 0, 10, 0).click (this);
		//action bar head
		ChatHeadsHelper.setupHead (new EasyView (findViewById(R.id.head)));

		//home fragment
		if (!addHome) return;
		homeFragment = new ContactListFragment ();
		queueFragment (homeFragment);
		commitFragment ();
	}

	/**
	 * Only records the fragment and closes the drawer; nothing is shown until commitFragment runs.
	 */
	void queueFragment (Fragment frag) {
		pendingFragment = frag;
		drawerLayout.closeDrawer (Gravity.LEFT);
	}

	/**
	 * Consumes pendingFragment first, so a second call without a new queue does nothing.
	 */
	void commitFragment () {
		//get fragment
		Fragment frag = pendingFragment;
		pendingFragment = null;
		FragmentManager manager = getSupportFragmentManager ();

		//check if exists
		if (frag == null || manager == null || frag == currentFragment) return;

		//hide drawer
		drawerLayout.closeDrawer (Gravity.LEFT);
		//hide search
		new EasyView (findViewById(R.id.search)).hide ();

		//show fragment
		try {
			FragmentTransaction transaction = manager.beginTransaction ();

			// Going from settings (index 1) to contacts (0) slides in from the bottom. Going from
			// contacts to about (2) slides in from the top. The first fragment gets no animation.
			if (currentFragment != null && fragmentOrder.indexOf (frag.getClass ()) < fragmentOrder.indexOf (currentFragment.getClass ())) {
				transaction.setCustomAnimations (R.anim.frag_slide_in_from_bottom, R.anim.frag_slide_out_to_top);
			} else if (currentFragment != null){
				transaction.setCustomAnimations (R.anim.frag_slide_in_from_top, R.anim.frag_slide_out_to_bottom);
			} else {
				transaction.setCustomAnimations (R.anim.nothing, R.anim.nothing);
			}

			// If commit throws IllegalStateException, currentFragment is left unchanged, so the
			// same fragment can be queued again.
			transaction.replace(R.id.content_frame, frag).commit();
			//update current fragment
			currentFragment = frag;
		} catch (IllegalStateException ex) {
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged (newConfig);
	}

	@Override
	public void onPause () {
		super.onPause ();
		visible = false;
		// Every pause also restarts the chat head service.
		ChatHeadService.restartService (this);
	}

	@Override
	public void onResume () {
		super.onResume ();
		visible = true;
		AppUtils.refresh (this);

	}

	public void openDrawer () {
		if (drawerLayout != null && !drawerLayout.isDrawerOpen (Gravity.LEFT)) {
			drawerLayout.openDrawer (Gravity.LEFT);
		}
	}

	/**
	 * Acts as the menu key handler: it toggles the drawer instead of building a menu, and returns
	 * true.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//check if in drawer
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer (Gravity.LEFT);
		} else {
			drawerLayout.openDrawer (Gravity.LEFT);
		}
		return true;
	}

	/**
	 * Defaults are versioned by the int "settings". Each block runs only while the stored number
	 * is below its own; it writes its defaults and raises the number. Blocks run in order, so a
	 * fresh install at 0 gets every block up to 20, while an install at 12 runs only 13 to 20. New
	 * defaults belong in a new block with the next number.
	 */
	void initDefaults () {
		// Runs once: the first start stores position, size and reaction defaults.
		if (!sp.getInstance(this).getBoolean("firststart")) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			//calculate default y position
			int y = -metrics.heightPixels / 2;
			// On a 1920 px tall screen y is -960, so SP_iconposy becomes -960 * -1 / 4 = 240.
			sp.getInstance(this).put("firststart", true).put("SP_delayedreaction", true).put("SP_nodelaychatact", false).put("SP_everyonemodesize", ((Integer) App.scaleNumberWhole(51)).intValue()).put("SP_iconposy", y * -1 / 4).put("SP_iconright", true);
		}
		if (sp.getInstance(this).getInt("settings") < 1) {
			sp.getInstance(this).put("settings", 1).put("SP_SPEECHBUBBLETIMEOUT", 7);
		}
		if (sp.getInstance(this).getInt("settings") < 2) {
			sp.getInstance(this).put("settings", 2).put("SP_ANIMATIONS", true);
		}
		if (sp.getInstance(this).getInt("settings") < 3) {
			sp.getInstance(this).put("settings", 3).put("SP_showon", true).put("SP_delayedreactiontime", 3);
		}
		//active
		if (sp.getInstance(this).getInt("settings") < 4) {
			sp.getInstance(this).put("settings", 4).put("SP_active", true);
		}
		if (sp.getInstance(this).getInt("settings") < 5) {
			sp.getInstance(this).put("settings", 5).put("SP_hidesmiliesauto", true);
		}
		//popupchats
		if (sp.getInstance(this).getInt("settings") < 6) {			
			sp.getInstance(this).put("settings", 6).put("SP_popupchats", true).put("SP_ledfix", true).put("SP_ledc", Color.WHITE);
		}
		//popup chat position
		if (sp.getInstance(this).getInt("settings") < 7) {			
			sp.getInstance(this).put("settings", 7).put("SP_chpos", 2);
		}
		//fnmanager/fnarch
		if (sp.getInstance(this).getInt("settings") < 8) {			
			sp.getInstance(this).put("settings", 8).put("SP_fnarch", true);
		}
		if (sp.getInstance(this).getInt("settings") < 9) {			
			sp.getInstance(this).put("settings", 9).put("SP_showallcon", true);
		}
		//vibration
		if (sp.getInstance(this).getInt("settings") < 10) {			
			sp.getInstance (this).put("settings", 10).put("SP_vibration", true).put("SP_wa", true).put("SP_defaultbubblecolorout", Long.MAX_VALUE).put("SP_defaultbubblecolorin", Long.MAX_VALUE);
		}
		//ov lock screen, destroy chat heads if wa
		if (sp.getInstance(this).getInt("settings") < 11) {			
			sp.getInstance (this).put("settings", 11).put("SP_overlockscreen", true).put("SP_DESTROYCHATHEADSIFWA", true);
		}
		//vibration for groups
		if (sp.getInstance(this).getInt("settings") < 12) {			
			sp.getInstance (this).put("settings", 12).put("SP_vibrationg", true);
		}
		//vibration patterns
		if (sp.getInstance(this).getInt("settings") < 13) {			
			// Both vibration patterns start from the same encoded default pattern.
			String pattern = VibrationPatternDialog.encode (MessageNotifier.VIBRATION_PATTERN);
			sp.getInstance (this).put("settings", 13).put("SP_vibrationpag", pattern).put("SP_vibrationpa", pattern);
		}
		//LED for groups
		if (sp.getInstance(this).getInt("settings") < 14) {			
			// Version 14 writes SP_ledc again (it was first set at 6), along with the group key
			// SP_ledcg.
			sp.getInstance (this).put("settings", 14).put("SP_ledc", Color.WHITE).put("SP_ledcg", Color.WHITE);
		}
		//message counter
		if (sp.getInstance(this).getInt("settings") < 15) {			
			sp.getInstance (this).put("settings", 15).put("SP_msgcounter", true);
		}
		//chat head menu
		if (sp.getInstance(this).getInt("settings") < 16) {			
			sp.getInstance (this).put("settings", 16).put("SP_showCHMenu", true);
		}
		//double tap for qr code
		if (sp.getInstance(this).getInt("settings") < 17) {			
			sp.getInstance (this).put("settings", 17).put("SP_doubletapforqr", true);
		}
		//default bubble transparency
		if (sp.getInstance(this).getInt("settings") < 18) {			
			sp.getInstance (this).put("settings", 18).put("SP_NONtransparency", 1f);
		}
		//default ui colour
		if (sp.getInstance(this).getInt("settings") < 19) {			
			sp.getInstance (this).put("settings", 19).put("SP_uicolor", Long.MAX_VALUE);
		}
		//google now stuff etc
		if (sp.getInstance(this).getInt("settings") < 20) {			
			// SP_animdurfac copies the older SP_ANIMATIONS switch from the default preferences: 1
			// when on, 0 when off. SP_removenotauto is true only on API 18 and up.
			sp.getInstance (this).put ("settings", 20)
			.put ("SP_gnowsentences", new ArrayList (Arrays.asList (getResources ().getStringArray (R.array.googlenow_sentences_array))))
			.put ("SP_gnowpresshome", true)
			//animation factor
			.put ("SP_animdurfac", (App.getDefaultPreferences ().getBoolean ("SP_ANIMATIONS") ? 1f : 0f))
			.put ("SP_wearchoices", new ArrayList (Arrays.asList (getResources ().getStringArray (R.array.wear_choices))))
			//heads up
			.put ("SP_HEADSUPACTIVE", true)
			//remove notification on auto
			.put ("SP_removenotauto", Build.VERSION.SDK_INT >= 18);
		}
	}


	/**
	 * Rows appear in the drawer in this order; the premium row appears only when that package is
	 * not installed.
	 */
	void addSettingsItems () {
		addToggleItem (R.string.active, "SP_active");
		addItem (R.string.menu_shortinstruction, this);
		addItem (R.string.contacts, this);
		addItem (R.string.settings, this);
		if (!AppUtils.isPackageInstalled ("com.example.chatheadspremium")) {
			addItem (R.string.premfeat, this);
		}
		addItem (R.string.about, this);
	}

	/**
	 * Toggle rows get the selected background when the preference is true. They get no id, so
	 * onClick(View) never handles them; SettingToggleListener does.
	 */
	void addToggleItem (int title, String pref) {
		View item = createItemView (title);
		if (sp.getInstance (this).getBoolean (pref)) {
			item.setBackgroundResource (R.drawable.settingsitem_selected);
		}
		styleItem (item);
		item.setOnClickListener (new SettingToggleListener (this, pref));
		new EasyView (this, R.id.settingscont).add (item);
	}

	/**
	 * The title resource doubles as the view id, and onClick(View) switches on that id.
	 */
	void addItem (int title, android.view.View.OnClickListener listener) {
		View item = createItemView (title);
		item.setOnClickListener (listener);
		item.setId (title);
		new EasyView (this, R.id.settingscont).add (item);
	}

	View createItemView (int title) {
		ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.listitem, null, false);
		//set text
		((TextView) view.getChildAt (0)).setText (getString (title));
		styleItem (view);
		return view;
	}

	void styleItem (View item) {
		// Applies side padding of 15 and a minimum height of the scaled 47, converted from dp to
		// px.
		new EasyView (item).padding (15, 0, 15, 0).minheight (ViewUtils.dpToPx (this, (Integer) App.scaleNumberWhole (47)));
	}

	/**
	 * Both start methods notify AppUtils after the base call returns.
	 */
	@Override
	public void startActivity (Intent intent) {
		super.startActivity (intent);
		AppUtils.onActivityStarted (this);
	}

	@Override
	public void startActivityForResult (Intent intent, int code) {
		super.startActivityForResult (intent, code);
		AppUtils.onActivityStarted (this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//forward to home fragment
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results for request codes 1000 to 1003 reach the contact list, and only if it
		// exists. 1003 passes the picked ringtone, 1002 refreshes the avatar, 1001 opens the icon
		// chooser with the picked image, and 1000 crops it.
		if (homeFragment != null && (requestCode == 1000 || requestCode == 1001 || requestCode == 1002 || requestCode == 1003) && resultCode == RESULT_OK) {
			try {
				if (requestCode == 1003) {
					homeFragment.setSound ((Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI));
				} else if (requestCode == 1002) {
					homeFragment.refreshAvatar ();
				} else if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						if (requestCode == 1001) {
							homeFragment.showIconChooser (ContactPhotos.loadFileBitmap (this, new File (ContactPhotos.getPathFromUri( this, selectedImage))));
						} else {
							homeFragment.cropIcon (ContactPhotos.loadFileBitmap (this, new File (ContactPhotos.getPathFromUri( this, selectedImage))));
						}
					}
				}
			} catch (Exception ex) {
				// Any failure while loading or applying the result is printed and then dropped.
				ex.printStackTrace();
			}
		} 
	}

	/**
	 * Dialog button for the premium list: opens the store page, and falls back to the web page if
	 * no app handles the market link.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.chatheadspremium")));
		} catch (ActivityNotFoundException e)  {
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.example.chatheadspremium")));
		}
	}

	@Override
	public void onClick(View view) {
		// The contacts, settings and about fragments are created on their first tap and reused
		// after that.
		switch (view.getId ()) {
		case R.id.menu:
			openDrawer ();
			break;
		case R.string.menu_shortinstruction:
			AppUtils.showInstructions (this, true);
			break;
		case R.string.settings:
			if (settingsFragment == null) {
				settingsFragment = new SettingsFragment ();
			}
			queueFragment (settingsFragment);
			break;
		case R.string.contacts:
			if (homeFragment == null) {
				homeFragment = new ContactListFragment ();
			}
			queueFragment (homeFragment);
			break;
		case R.string.premfeat:
			AppUtils.showMessage(this, R.string.premfeatlist, R.string.playstore, this, null);
			break;
		case R.string.about:
			if (aboutFragment == null) {
				aboutFragment = new AboutFragment ();
			}
			queueFragment (aboutFragment);
			break;
		}
	}
}
