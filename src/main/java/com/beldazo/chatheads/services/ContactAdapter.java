/*
 * Supplies the contact grid of OpenContactService. contacts keeps the full list and
 * visibleContacts the filtered, sorted subset the grid shows. ContactFilter swaps visibleContacts
 * and then calls sortContacts, and each cell shows a name and an image loaded by
 * ContactImageLoader.
 */
package com.beldazo.chatheads.services;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldazo.chatheads.R;
import com.beldazo.chatheads.contacts.ContactEntry;
import com.beldazo.chatheads.contacts.SmsContacts;

import java.util.ArrayList;

import support.lib.core.sp;

/**
 * Grid adapter for the contacts shown by {@link OpenContactService}.
 */
public class ContactAdapter extends BaseAdapter {
	
	final OpenContactService service;
	/**
	 * Full list handed in by the constructor; ContactFilter searches this one, so every search
	 * starts from all contacts rather than from the previous result.
	 */
	ArrayList<ContactEntry> contacts = null;
	ArrayList<ContactEntry> visibleContacts = null;
	private ContactFilter filter = null;
	
	@Override
	public Object getItem(int pos) {
		return getContact(pos);
	}
	
	public ContactAdapter(OpenContactService service, OpenContactService dialog, ArrayList<ContactEntry> contacts) {
		super();
		this.service = service;
		this.contacts = contacts;
		this.visibleContacts = contacts;
		sortContacts();
	}
	
	public void sortContacts() {
		// SP_contactsnalph true sorts by date and false by name; the result replaces
		// visibleContacts, so sorting applies to the currently visible subset only.
		visibleContacts = sp.getInstance(service).getBoolean("SP_contactsnalph") ? SmsContacts.sortByDate(visibleContacts) : SmsContacts.sortByName(visibleContacts);
		this.notifyDataSetChanged();
	}
	
	public Filter getFilter() {
		if(filter == null)
			filter = new ContactFilter(this);
		return filter;
	}

	@Override
	public int getCount() {
		return visibleContacts.size();
	}
	
	public ContactEntry getContact(int pos) {
		return visibleContacts.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}
	
	@Override
	public View getView(int pos, View view, ViewGroup vg) {
		// Reuses a recycled cell when the grid passes one; the code treats the first child as the
		// image and the second as the name.
		LinearLayout cell=view!=null?(LinearLayout)view:null;
		if(cell==null){
			LayoutInflater inflater = LayoutInflater.from(service);
			cell=(LinearLayout)inflater.inflate(R.layout.grid_contact, null);
		}
		ContactEntry con=getContact(pos);
		TextView name=(TextView)cell.getChildAt(1);
		if(name!=null)name.setText(con.getDisplayName());
		new ContactImageLoader(service, (ImageView) cell.getChildAt(0), con.getDisplayNumber()).start();
		return cell;
	}
}
