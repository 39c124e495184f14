/*
 * Service behind the contact picker. While no dialog exists, a start sets up analytics, theme, a
 * main-thread Handler and a bitmap cache, closes any open ChatHeadPopup and runs ServiceStarter.
 * loadContacts builds the adapter and posts ContactDialogRunnable, which shows the dialog with
 * this service as its listeners. Typing filters the grid, and the sort button and menu set
 * SP_contactsnalph and re-sort. Picking a contact opens its chat head, and dismissing the dialog
 * stops the service.
 */
package com.beldazo.chatheads.services;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.ChatHeadPopup;
import com.beldazo.chatheads.actions.ContactSettings;
import com.beldazo.chatheads.cache.BitmapCache;
import com.beldazo.chatheads.contacts.ContactEntry;
import com.beldazo.chatheads.contacts.SmsContacts;
import com.beldazo.chatheads.overlay.ChatHeadView;

import java.util.ArrayList;

import support.lib.core.sp;

/**
 * Service showing a searchable grid of contacts in a system dialog. Picking a contact
 * opens its chat head.
 */
public class OpenContactService extends Service implements DialogInterface.OnDismissListener, TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, PopupMenu.OnMenuItemClickListener {

	EasyTracker analytics = null;
	AlertDialog dialog = null;
	ContactAdapter adapter = null;
	Handler handler = null;
	BitmapCache contactCache = null;
	MessageStore contactStore = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

		// dialog is assigned later by ContactDialogRunnable, so starts that arrive after it is
		// shown skip straight to returning START_STICKY.
		if(dialog == null) {

			/*
			 * Configure Google Analytics
			 */
			analytics = EasyTracker.getInstance(this);
			analytics.set("&cd", getString(R.string.analytics_screen_opencontact));
			analytics.send(MapBuilder.createAppView().build());
			
			ThemeUtils.applyTheme(this, true);
			handler = new Handler();
			contactCache = new BitmapCache();
			
			/*
			 * Close an open chat popup.
			 */
			ChatHeadPopup ch = ChatHeadPopup.getInstance();
			if(ch != null) {
				ch.finishPopup();
			}
			
			new ServiceStarter(this).start();
		}
        
        return Service.START_STICKY;
    }

	/**
	 * Opens the chat head of the picked contact, then closes the dialog and stops the service.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		if(adapter == null)
			return;
		// If ChatHeadService is not running it is restarted and the dialog stays open, so the pick
		// is not acted on.
		if(!ChatHeadService.isRunning()) {
			ChatHeadService.restartService(this);
		}
		else if(pos < adapter.getCount()) {
			if(contactStore == null) contactStore = MessageStore.getInstance(this);
			String number = adapter.getContact(pos).getDisplayNumber();
			// Removing the contact's notifications needs both root access and the SP_removenotauto
			// preference.
			if(AppUtils.hasRootAccess(this) && sp.getInstance(this).getBoolean("SP_removenotauto")) {
				contactStore.removeNotifications(number);
			}
			ChatHeadView activeChatHead = ChatHeadService.getManager();
			
			if(activeChatHead != null) {
				// Adds the contact's chat head to the manager, then opens it with both option
				// flags false; with no manager only the store is saved.
				activeChatHead.addChatHead(contactStore, number).openChatHeadWithOptions(number, contactStore, false, false);
			}
			contactStore.save();
			ChatHeadView.openChatScreen();
			dialog.dismiss();
			stopSelf();
		}
	}

	/**
	 * Service no longer needed once dialog has been dismissed
	 */
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		stopSelf();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if(contactCache != null) contactCache.clear();
		contactStore = null;
	}
	
	/**
	 * Loads the contacts, leaves out those whose settings have the inline flag set
	 * and shows the dialog.
	 */
	void loadContacts() {
		// handler must already exist, so this depends on onStartCommand having run; posting builds
		// the dialog on the thread that created handler.
		contactStore = MessageStore.getInstance(this);
		ArrayList<ContactEntry> entries = SmsContacts.getContacts(this, contactStore);
		
		ChatHeadPopup.loadSenderLabels(this, contactStore);

		ArrayList<ContactEntry> filteredEntries = new ArrayList<ContactEntry>();
		for(int i = 0;i < entries.size();i++) {
			// Contacts whose stored settings have inline set are left out; of three contacts with
			// one inline, the grid gets two.
			if(!ContactSettings.load(this, entries.get(i).getDisplayNumber()).inline) {
				filteredEntries.add(entries.get(i));
			}
		}
		
		adapter = new ContactAdapter(this, this, filteredEntries);
		handler.post(new ContactDialogRunnable(this));
	}
	
	private void showSortMenu(View anchor) {
		if(anchor != null) {
			PopupMenu sortMenu = new PopupMenu(this, anchor);
			sortMenu.getMenuInflater().inflate(R.menu.menu_contactsorder, sortMenu.getMenu());
			sortMenu.setOnMenuItemClickListener(this);
			sortMenu.show();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each keystroke refilters from the full list through ContactFilter, and the results
		// arrive asynchronously.
		adapter.getFilter().filter(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.contactssort:
			showSortMenu(v);
			break;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.menu_order_alph:
			// false means alphabetical and true means by most recent message, matching
			// sortContacts; the choice is stored, so later dialogs open in the same order.
			sp.getInstance(this).put("SP_contactsnalph", false);
			break;
		case R.id.menu_order_recentmsg:
			sp.getInstance(this).put("SP_contactsnalph", true);
			break;
		}
		adapter.sortContacts();
		return false;
	}
}
