/*
 * Lists settings categories from its own raw ArrayList of SettingsCategoryItem and shows each
 * item's title string in a row.
 */
package com.beldazo.chatheads.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beldazo.chatheads.R;

import java.util.ArrayList;

import lib.core.views.EasyView;

public class SettingsCategoryAdapter extends ArrayAdapter<Object> {
	final SettingsFragment owner;
	
	ArrayList items = null;

	@Override
	public Object getItem(int pos) {
		return getItemAt(pos);
	}
	
	@Override
	public int getPosition(Object obj) {
		return indexOfItem((SettingsCategoryItem)obj);
	}

	public SettingsCategoryAdapter(SettingsFragment fragment, Context c, ArrayList items) {
		super(c, R.layout.bubble_in);
		
		owner = fragment;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public SettingsCategoryItem getItemAt(int index) {
		return (SettingsCategoryItem) this.items.get(index);
	}

	/**
	 * Compares by identity (==), not by equals.
	 */
	public int indexOfItem(SettingsCategoryItem con) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) == con)
				return i;
		}

		return 0;
	}

	@Override
	public View getView(int position, View reuseView, ViewGroup parent) {
		SettingsCategoryItem item = getItemAt(position);
		EasyView row = null;
		
		// A recycled view is reused as it is and must be a ViewGroup inflated from settingscat,
		// since its child paths are read without checks.
		if (reuseView != null) {
			row = new EasyView((ViewGroup) reuseView);
		}

		// Padding is set only at inflation, since a recycled row already carries it. The title
		// below is rewritten on every bind.
		if (row == null) {
			row = new EasyView((ViewGroup) LayoutInflater.from(owner.resolveActivity())
					.inflate(R.layout.settingscat, null));
			row.child(0).padding(15, 20, 15, 20);
		}

		((TextView) row.child(0).child(0).v()).setText(item.titleRes);

		return row.v();
	}

}
