/*
 * Shows the nine settings categories as a list and opens the settings activity for the tapped one.
 * onCreateView builds the items in display order, creates the adapter and finds the ListView.
 * onActivityCreated, which the fragment lifecycle calls afterwards, attaches them, so both fields
 * must be set by then. A tap sends the category's ordinal under the extra "n".
 */
package com.beldazo.chatheads.actions;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldazo.WWA.Access;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.activities.settingscatact;

import java.util.ArrayList;

import support.lib.core.PremiumPackage;
import support.lib.core.RequestCodes;
import s.lib.core.pager.ViewFragment;
import lib.core.views.EasyView;

public class SettingsFragment extends ViewFragment implements AdapterView.OnItemClickListener {

	private EasyView listView = null;
	private SettingsCategoryAdapter categoryAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.inflateView(inflater, container, savedInstanceState, R.layout.settings);
		Activity activity = resolveActivity();

		if (view == null || activity == null)
			return null;

		// List order is display order. onItemClick uses the clicked position as the index into
		// this list.
		ArrayList<SettingsCategoryItem> list = new ArrayList<SettingsCategoryItem>();
		list.add(new SettingsCategoryItem(SettingsCategory.notifications, R.string.notifications));
		list.add(new SettingsCategoryItem(SettingsCategory.communicationsystems, R.string.communicationsystems));
		list.add(new SettingsCategoryItem(SettingsCategory.chatheads, R.string.chatheads));
		list.add(new SettingsCategoryItem(SettingsCategory.popupchat, R.string.popupchat));
		list.add(new SettingsCategoryItem(SettingsCategory.headsup, R.string.headsup));
		list.add(new SettingsCategoryItem(SettingsCategory.androidwear, R.string.androidwear));
		list.add(new SettingsCategoryItem(SettingsCategory.googlenow, R.string.googlenow));
		list.add(new SettingsCategoryItem(SettingsCategory.colors, R.string.colors));
		list.add(new SettingsCategoryItem(SettingsCategory.miscellaneous, R.string.miscellaneous));

		categoryAdapter = new SettingsCategoryAdapter(this, resolveActivity(), list);
		
		this.listView = new EasyView(findViewTyped(ListView.class, R.id.settings));

		// If initWithAppContext throws, the margin and the bar placeholder below are both skipped,
		// because they share its try.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Access.initWithAppContext(activity, RequestCodes.REQUEST_CODE_1,
						PremiumPackage.PKG_CHATHEADS_PREM.ordinal());

				// keep the list clear of the navigation bar
				this.listView.marginpx(0, 0, 0, AppUtils.getNavigationBarHeight(activity));

				// The placeholder bar is made visible and given the navigation bar's height, the
				// same value used for the list's bottom margin.
				new EasyView(
						findView(R.id.navbar))
						.show()
						.heightpx(AppUtils.getNavigationBarHeight(activity));
			} catch (Exception ignored) {
			}
		}

		return view;
	}

	/**
	 * The adapter and click listener are attached here, after onCreateView has built them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((ListView) this.listView.v()).setAdapter(this.categoryAdapter);
		((ListView) this.listView.v()).setOnItemClickListener(this);
	}
 	
	@Override
	public void onItemClick(AdapterView parent, View listItem, int position, long id) {
		SettingsCategoryItem item = this.categoryAdapter.getItemAt(position);
		Intent intent = new Intent(resolveActivity(), settingscatact.class);
		// Only the ordinal is sent; for example, colors is sent as 7. The receiving activity must
		// read it against the same enum order.
		intent.putExtra("n", item.category.ordinal());
		startActivity(intent);
	}
}
