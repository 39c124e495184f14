package com.beldazo.chatheads.actions;

import android.widget.EditText;

import lib.core.views.TextChangeListener;

// Text change listener of the search box set up in SearchLayoutTask.
// Forwards the typed text to the ContactListFragment's search filter.
class SearchTextListener extends TextChangeListener {
    final SearchLayoutTask parent;

    SearchTextListener(SearchLayoutTask parent) {
        this.parent = parent;
    }

    @Override
    public void onTextChanged(EditText searchEt, String filter) {
        // Each change is passed on as soon as it arrives; nothing here batches or delays it.
        parent.owner.setSearchFilter(filter);
    }
}
