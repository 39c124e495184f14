/*
 * Builds the about screen. It inflates the layout, sends taps on seven rows through one click
 * handler to outside activities, and fills in the version name and code from the package manager.
 * The outside activities are a store page, a store search, mail and fixed web pages. On KitKat and
 * later it also pads the container and sizes a bar placeholder to the navigation bar height. Each
 * open method fires a single VIEW intent, and nothing is kept between calls.
 */
package com.beldazo.chatheads.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldazo.WWA.Access;
import com.beldazo.chatheads.App;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.R;

import support.lib.core.PremiumPackage;
import support.lib.core.RequestCodes;
import s.lib.core.pager.ViewFragment;
import lib.core.views.EasyView;

public class AboutFragment extends ViewFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflateView fills the inherited view field. When that field or the activity is missing,
		// null is returned before any listener is attached.
		super.inflateView(inflater, container, savedInstanceState,
				R.layout.fragabout);
		Activity activity = resolveActivity();

		if (view == null || activity == null)
			return null;

		findView(R.id.about_rate).setOnClickListener(this);
		findView(R.id.about_translate).setOnClickListener(this);
		findView(R.id.about_moreapps).setOnClickListener(this);

		// Flag 0 asks only for basic package info, which is enough for versionName and
		// versionCode. If the lookup of this app's own package fails, both labels keep their
		// layout text.
		try {
			PackageInfo pInfo = App
					.getInstance()
					.getPackageManager()
					.getPackageInfo(
							App.getInstance().getPackageName(),
							0);

			((TextView) findViewTyped(TextView.class, R.id.about_vername))
					.setText(getString(R.string.about_version) + " "
							+ pInfo.versionName);
			((TextView) findViewTyped(TextView.class, R.id.about_vercode))
					.setText(String.valueOf(pInfo.versionCode));

		} catch (PackageManager.NameNotFoundException ignored) {
		}

		findView(R.id.about_support).setOnClickListener(this);
		findView(R.id.about_facebook).setOnClickListener(this);
		findView(R.id.about_twitt).setOnClickListener(this);
		findView(R.id.about_gp).setOnClickListener(this);

		EasyView containerView = new EasyView(findView(R.id.about_container));
		final EasyView scrollView = new EasyView(findView(R.id.about_scrollview));

		// App.scaleNumberWhole converts the 10-unit padding before it is applied to the
		// container's parent, on top and bottom only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			containerView.parent().paddingpx(
							0,
							App.scaleNumberWhole(10),
							0,
							App.scaleNumberWhole(10));

			// One try covers all three steps. If initWithAppContext throws, the margin and the bar
			// placeholder are both skipped and the screen keeps its plain layout.
			try {
				Access.initWithAppContext(activity, RequestCodes.REQUEST_CODE_1,
						PremiumPackage.PKG_CHATHEADS_PREM.ordinal());

				// keep the content clear of the navigation bar
				scrollView.marginpx(0, 0, 0, AppUtils.getNavigationBarHeight(activity));

				new EasyView(
						findView(R.id.navbar))
						.show()
						.heightpx(AppUtils.getNavigationBarHeight(activity));
			} catch (Exception ignored) {
			}
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		// Each of the seven ids registered in onCreateView maps to one open method, and any other
		// id does nothing.
		switch (v.getId()) {
		case R.id.about_rate:
			openRate();
			break;

		case R.id.about_translate:
			openTranslate();
			break;

		case R.id.about_moreapps:
			openMoreApps();
			break;

		case R.id.about_support:
			openSupport();
			break;

		case R.id.about_facebook:
			openFacebook();
			break;

		case R.id.about_twitt:
			openTwitter();
			break;

		case R.id.about_gp:
			openGooglePlus();
			break;
		}
	}

	/**
	 * The market scheme needs a store app. Without one, ActivityNotFoundException is swallowed and
	 * the tap has no effect.
	 */
	private void openRate() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + App.getInstance().getPackageName()));
			startActivity(intent);
		} catch (ActivityNotFoundException ignored) {
		}
	}
	
	/**
	 * Opens a fixed web address with a VIEW intent and lets the system choose the handler.
	 */
	private void openTranslate() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://applokaligo.appspot.com/app/#/projects/00000000"));
		startActivity(intent);
	}

	/**
	 * Searches the store by publisher. As with openRate, a missing store app leaves the tap
	 * silent.
	 */
	private void openMoreApps() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:ExampleStudio"));
			startActivity(intent);
		} catch (ActivityNotFoundException ignored) {
		}
	}

	/**
	 * Mail to support. It is ignored when no app handles mailto: links.
	 */
	private void openSupport() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@examplestudio.example"));
			startActivity(intent);
		} catch (ActivityNotFoundException ignored) {
		}
	}

	/**
	 * Opens a fixed social page. The three social methods differ only in the address they open.
	 */
	private void openFacebook() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://www.facebook.com/pages/ExampleStudio/000000000000000"));
		startActivity(intent);

	}

	private void openTwitter() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://twitter.com/ExampleStudio"));
		startActivity(intent);
	}

	private void openGooglePlus() {
		Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://plus.google.com/000000000000000000000/about"));
		startActivity(intent);
	}

}
