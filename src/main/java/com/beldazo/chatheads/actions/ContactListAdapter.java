/*
 * Backs the contact list with its own raw ArrayList of ContactEntry objects, so getCount, getItem
 * and getPosition all read that list. getView binds one entry to a row: it applies the fragment's
 * search filter and picks a background from the contact's settings. It then fills the name and
 * number, starts an AvatarLoader and attaches a ContactClickRunnable. refresh only tells the list
 * to bind its rows again.
 */
package com.beldazo.chatheads.actions;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.contacts.AliasUtil;
import com.beldazo.chatheads.contacts.ContactEntry;

import java.util.ArrayList;

import lib.core.views.EasyView;

public class ContactListAdapter extends ArrayAdapter<Object> {

	final ContactListFragment owner;

	ArrayList items = null;
	boolean showAll = true;

	@Override
	public Object getItem(int pos) {
		return getItemAt(pos);
	}

	@Override
	public int getPosition(Object obj) {
		return indexOfItem((ContactEntry) obj);
	}

	public ContactListAdapter(ContactListFragment owner, Context c,
			ArrayList items) {
		// The superclass receives no list, so every count and lookup goes through items.
		super(c, R.layout.bubble_in);
		this.owner = owner;
		this.items = items;
	}

	public boolean containsContact(String number) {
		for (ContactEntry e : (ArrayList<ContactEntry>) items) {
			if (AliasUtil.normalize(e.name).equals(
					AliasUtil.normalize(number)))
				return true;
		}

		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public ContactEntry getItemAt(int index) {
		return (ContactEntry) items.get(index);
	}

	/**
	 * Matches by identity (==), so an equal but distinct ContactEntry is not found.
	 */
	public int indexOfItem(ContactEntry con) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) == con)
				return i;
		}

		return 0;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View reuseView, ViewGroup parent) {

		View view = null;
		ContactEntry con = getItemAt(position);
		Activity activity = owner.resolveActivity();
		boolean noSearchText = (owner.searchFilter == null || owner.searchFilter
				.equals(""));

		// Rows with no activity or no filter match return a hidden placeholder of their own (the
		// list cannot hold one view at two positions). getCount is unchanged by this.
		if (activity == null || (noSearchText == false && con.name.toLowerCase().indexOf(
				owner.searchFilter) == -1))
			return new EasyView(getContext(), View.class).hide().v();

		String number = con.getDisplayNumber();
		ContactSettings settings = ContactSettings.load(activity, number);

		// Inline contacts get the light_dark background attribute, and all others get light.
		int themeColorAttr = settings.inline ? R.attr.light_dark : R.attr.light;

		// Only a RelativeLayout is bound again. Any other recycled view, such as a hidden
		// placeholder, is dropped and a fresh row is inflated.
		if (reuseView != null && reuseView instanceof RelativeLayout)
			view = reuseView;
		else
			view = LayoutInflater.from(activity).inflate(R.layout.contact, null,
					false);

		// The layout is read by position. Child 0 of the row holds, in order, the avatar image,
		// name text, number text and badge image. Reordering the layout breaks these casts.
		EasyView headerContainer = new EasyView(
				((ViewGroup) view).getChildAt(0))
				.backgroundattronly(themeColorAttr).padding(10).margin(20, 10, 20,
						10);

		EasyView header = new EasyView(
				(ImageView) ((ViewGroup) headerContainer.v()).getChildAt(0));
		EasyView contactName = new EasyView(
				(TextView) ((ViewGroup) headerContainer.v())
						.getChildAt(1)).margin(10, 0, 0, 0);
		EasyView contactNumber = new EasyView(
				(TextView) ((ViewGroup) headerContainer.v())
						.getChildAt(2));
		// The badge is hidden on every bind, so a recycled row does not keep a badge from its
		// earlier contact.
		EasyView badge = new EasyView(
				(ImageView) ((ViewGroup) headerContainer.v())
						.getChildAt(3)).squaresize(10).hide();

		((TextView) contactName.v()).setText(con.getDisplayName());
		// Every bind starts a new thread to load the avatar off the main thread. The tag names the
		// contact the row now shows; a loader for an earlier one leaves it alone.
		header.v().setTag(number);
		new AvatarLoader(activity, owner, (ImageView) header.v(), number).start();
		((TextView) contactNumber.v()).setText(con.isWhatsApp ? "" : con.number);
		
		// The badge appears only when the entry has a waContact and the image has a drawable. That
		// drawable is tinted with the theme's color filter before the badge is shown.
		if (con.waContact != null && badge.v() != null) {
			Drawable badgeDrawable = ((ImageView)badge.v()).getDrawable();
			
			if (badgeDrawable != null) {
				badgeDrawable.setColorFilter(ThemeUtils.getColorFilter(activity));
				badge.show();
			}
		}

		headerContainer.click(new ContactClickRunnable(this, headerContainer,
				header, con));

		return view;
	}

}
