package com.beldazo.chatheads.actions;

import android.app.AlertDialog;

import com.beldazo.chatheads.ContactIcon;
import com.beldazo.chatheads.R;

// Dismisses the dialog, then crops the picked image directly when it is
// large enough; otherwise it first shows a notice whose OK button crops it.
class ImageSendTask implements Runnable {
    final ContactListFragment owner;
    final AlertDialog dialog;
    final ContactIcon icon;

    ImageSendTask(ContactListFragment owner, AlertDialog dialog, ContactIcon icon) {
        this.owner = owner;
        this.dialog = dialog;
        this.icon = icon;
    }

    @Override
    public void run() {
        dialog.dismiss();
        // Large images go straight to cropping. A small one is cropped only after the user taps OK
        // on the notice.
        if (icon.large) {
            owner.cropIcon(icon.bitmap);
            return;
        }

        AlertDialog infoDialog = new AlertDialog.Builder(owner.resolveActivity())
                .setMessage(R.string.whatsappimgsmall)
                .setNeutralButton(android.R.string.ok, new DialogOkListener(this))
                .create();
        // The animation style is written to the window attributes before show(), so it covers the
        // opening.
        infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        infoDialog.show();
    }
}
