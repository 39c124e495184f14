package com.beldazo.chatheads.actions;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;

import lib.core.views.EasyView;

// Dismisses the dialog, recycles the view's images and passes the bitmap
// decoded from the given drawable resource to showIconChooser().
class DialogBitmapTask implements Runnable {
    final ContactListFragment owner;
    final AlertDialog dialog;
    final EasyView view;
    final int resId;

    DialogBitmapTask(ContactListFragment owner, AlertDialog dialog, EasyView view, int resId) {
        this.owner = owner;
        this.dialog = dialog;
        this.view = view;
        this.resId = resId;
    }

    @Override
    public void run() {
        dialog.dismiss();
        view.recycleimages();
        // This runs after the dismiss and recycle. decodeResource returns null if the resource
        // cannot be decoded, and that null is passed on.
        owner.showIconChooser(BitmapFactory.decodeResource(owner.getResources(), resId));
    }
}
