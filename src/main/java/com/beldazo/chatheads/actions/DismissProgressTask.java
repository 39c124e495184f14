/*
 * Runnable posted by hideProgress that dismisses the fragment's progress dialog, if one is open,
 * and clears the field.
 */
package com.beldazo.chatheads.actions;

class DismissProgressTask implements Runnable {
    final ContactListFragment fragment;

    DismissProgressTask(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressDialog != null) {
            // A failing dismiss is ignored; the field is still set to null so later runs do
            // nothing.
            try {
                fragment.progressDialog.dismiss();
            } catch (Exception ig) {
            }
            fragment.progressDialog = null;
        }
    }
}
