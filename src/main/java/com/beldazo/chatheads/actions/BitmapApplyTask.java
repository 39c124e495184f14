/*
 * Runnable holding a fixed dialog, bitmap and owning ContactListFragment; run() closes the dialog
 * first and only then hands the bitmap to the fragment for cropping.
 */
package com.beldazo.chatheads.actions;

import android.app.AlertDialog;
import android.graphics.Bitmap;

// Dismisses the dialog and passes the bitmap on to cropIcon().
class BitmapApplyTask implements Runnable {
    final ContactListFragment owner;
    final AlertDialog dialog;
    final Bitmap bitmap;

    BitmapApplyTask(ContactListFragment owner, AlertDialog dialog, Bitmap bitmap) {
        this.owner = owner;
        this.dialog = dialog;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        dialog.dismiss();
        owner.cropIcon(bitmap);
    }
}
