/*
 * Runs the parent's dismiss-and-pick flow unchanged; only the request code it passes up sets this
 * pick's result apart.
 */
package com.beldazo.chatheads.actions;

import android.app.AlertDialog;

// Like GalleryClickListener, but the picked image comes back with request code 1000 and is cropped.
class GalleryIconListener extends GalleryClickListener {

    GalleryIconListener(ContactListFragment owner, AlertDialog dialog) {
        super(owner, dialog, 1000);
    }
}
