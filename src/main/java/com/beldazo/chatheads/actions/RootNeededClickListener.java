/*
 * Click listener for the root-needed view; its onClick has no body, so a click triggers nothing
 * further.
 */
package com.beldazo.chatheads.actions;

import android.content.DialogInterface;

class RootNeededClickListener implements DialogInterface.OnClickListener {
    final RootNeededDialogTask owner;

    RootNeededClickListener(RootNeededDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
