/*
 * Button action of an image-source dialog: it closes the dialog and hands an image-pick request to
 * the system, which reports back under a configurable request code.
 */
package com.beldazo.chatheads.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.R;

// Dismisses the dialog and opens the gallery through the activity, so the picked image comes back
// to mainact with request code 1001 (used as mask).
class GalleryClickListener implements Runnable {
    final ContactListFragment owner;
    final AlertDialog dialog;
    final int requestCode;

    GalleryClickListener(ContactListFragment owner, AlertDialog dialog) {
        // Without an explicit code, the pick reports back under 1001.
        this(owner, dialog, 1001);
    }

    GalleryClickListener(ContactListFragment owner, AlertDialog dialog, int requestCode) {
        this.owner = owner;
        this.dialog = dialog;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        dialog.dismiss();
        // The dialog is already gone at this point, so with no activity the action ends silently.
        Activity activity = owner.resolveActivity();
        if (activity == null) return;
        try {
            // The request is started from the activity, not the fragment, so the result arrives in
            // the activity's onActivityResult.
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
        } catch (ActivityNotFoundException e) {
            // No installed app handles image picking, so the user gets a message instead of a
            // crash.
            AppUtils.showMessage(activity, R.string.gallerynotfound);
        }
    }
}
