/*
 * Click listener for the sound clue message; its onClick has no body, so dismissing triggers
 * nothing further.
 */
package com.beldazo.chatheads.actions;

import android.content.DialogInterface;

class SoundClueDismissListener implements DialogInterface.OnClickListener {
    final ContactListFragment fragment;

    SoundClueDismissListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
