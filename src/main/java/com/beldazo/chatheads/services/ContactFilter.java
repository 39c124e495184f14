package com.beldazo.chatheads.services;

import android.widget.Filter;

import com.beldazo.chatheads.contacts.ContactEntry;

import java.util.ArrayList;

/**
 * Case-insensitive substring search over contact names for ContactAdapter; the results replace the
 * adapter's visible list, which is then re-sorted.
 */
class ContactFilter extends Filter {
	final ContactAdapter adapter;
	
	ContactFilter(ContactAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence search) {
		FilterResults results = new FilterResults();
		results.count = adapter.contacts.size();
		results.values = adapter.contacts;
		// A null or empty search yields the full list; otherwise, for example, "an" keeps "Anna"
		// and "Dan".
		if(search != null && search.length() > 0) {
			ArrayList<ContactEntry> matches = new ArrayList<ContactEntry>();
			for(ContactEntry con : adapter.contacts) {
				if(con.name.toLowerCase().contains(search.toString().toLowerCase()))
					matches.add(con);
			}
			results.count = matches.size();
			results.values = matches;
		}
		return results;
	}
	
	@Override
	protected void publishResults(CharSequence cs, FilterResults out) {
		// Filter calls this on the UI thread, so the list the grid reads is swapped there.
		adapter.visibleContacts = (ArrayList<ContactEntry>) out.values;
		adapter.sortContacts();
	}
}
