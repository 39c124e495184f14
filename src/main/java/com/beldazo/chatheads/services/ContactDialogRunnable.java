package com.beldazo.chatheads.services;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;

import lib.core.views.EasyView;
import lib.core.views.ViewUtils;

/**
 * Builds the contact picker dialog of OpenContactService on the thread it is posted to. It
 * inflates the layout, wires the search field and the bar's second child to the service as
 * listeners, and sets up the grid with the service's adapter. It then shows the dialog as a system
 * alert window, storing it in service.dialog, and dismissing it stops the service.
 */
class ContactDialogRunnable implements Runnable {
	final OpenContactService service;
	
	ContactDialogRunnable(OpenContactService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		LayoutInflater inflater = LayoutInflater.from(service);
		ViewGroup layout = (ViewGroup)inflater.inflate(R.layout.opencontact, null);
		EasyView root = new EasyView(layout);
		
		GridView gridView = (GridView)root.find(GridView.class, R.id.opencontacts_cont).padding(0, 5, 0, 0).v();
		EasyView bar = root.child(0).padding(0, 0, 0, 5);
		
		EditText searchView = (EditText) bar.child(0).margin(0, 0, 22, 0).v();
		searchView.addTextChangedListener(service);
		
		bar = bar.child(1).click(service);
		Drawable image = null;
		if (bar.v() != null && ((ImageView)bar.v()).getDrawable() != null) {
			image = ((ImageView)bar.v()).getDrawable();
		}
		if (image != null) {
			image.setColorFilter(ThemeUtils.getColorFilter(service));
		}

		
		gridView.setVerticalSpacing(ViewUtils.scaleHeight(service, 10));
		gridView.setHorizontalSpacing(ViewUtils.scaleWidth(service, 10));
		gridView.setScrollingCacheEnabled(true);
		gridView.setDrawingCacheEnabled(true);
		root.padding(10, 5, 10, 10);
		
		View rootView = root.v();
		// Without a root view nothing can be shown, so the service stops itself and no dialog is
		// created.
		if(rootView == null) {
			service.stopSelf();
			return;
		}
		ViewGroup view=(ViewGroup)rootView;
		
		try{
			gridView.setAdapter(service.adapter);
			gridView.setOnItemClickListener(service);
			AlertDialog.Builder builder = new AlertDialog.Builder(service);
			service.dialog = builder.setView(view).create();
			service.dialog.setOnDismissListener(service);
			// A Service has no activity window, so the dialog window is typed as a system alert;
			// if adding it fails with BadTokenException the service stops rather than staying
			// idle.
			service.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			service.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
			service.dialog.show();
		} catch(WindowManager.BadTokenException e) {
			service.stopSelf();
		}
	}
}
