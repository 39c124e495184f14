/*
 * Edits a private copy of the strings in place. The add button, the row buttons and the dialog
 * buttons all act on one list and on editIndex, and refresh redraws the rows after every change so
 * their index tags stay correct.
 */
package com.beldazo.chatheads.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldazo.chatheads.R;

import java.util.ArrayList;

import support.lib.core.ThemedDialog;

/**
 * Editor for a list of strings (layout dialog_stringlist, one stringlist_entry row per string).
 * The text field adds a string, or replaces the one whose edit button was pressed; the delete
 * button removes one. Each new string passes the validator first. OK hands the list to the
 * listener; cancel leaves the caller's list untouched.
 */
public class ChoicesDialog extends ThemedDialog implements View.OnClickListener, DialogInterface.OnClickListener {

	final ArrayList items;
	final ViewGroup list;
	final EditText text;
	/**
	 * Passed unchanged to the validator and the listener, so a shared handler can tell dialogs
	 * apart.
	 */
	int id = 0;
	/**
	 * Index of the entry being edited, -1 while adding.
	 */
	int editIndex = -1;
	SentenceListListener listener = null;
	SentenceValidator validator = null;

	public ChoicesDialog(Activity activity, ArrayList items) {
		super(activity);
		this.items = new ArrayList(items);
		View root = LayoutInflater.from(activity).inflate(R.layout.dialog_stringlist, null);
		list = (ViewGroup) root.findViewById(R.id.stringlist_list);
		text = (EditText) root.findViewById(R.id.stringlist_text);
		root.findViewById(R.id.stringlist_add).setOnClickListener(this);
		setView(root);
		setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), this);
		setWindowAnimations(R.style.DialogAnimation);
		// Rows are drawn right away, so the list is filled before the dialog is shown.
		refresh();
	}

	public ChoicesDialog setListener(SentenceListListener listener) {
		this.listener = listener;
		return this;
	}

	public ChoicesDialog setValidator(SentenceValidator validator) {
		this.validator = validator;
		return this;
	}

	public ChoicesDialog setId(int id) {
		this.id = id;
		return this;
	}

	/**
	 * pos is the edited index, or -1 while adding; a dialog without a validator accepts
	 * everything.
	 */
	boolean validate(int pos, ArrayList others, String value) {
		return validator == null || validator.validateSentence(id, pos, others, value);
	}

	void save() {
		// The listener gets the dialog's own list object, not a copy.
		if (listener != null) listener.saveSentences(id, items);
	}

	/**
	 * Rebuilds the rows. The edit and delete buttons carry their entry's index as tag.
	 */
	void refresh() {
		list.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < items.size(); i++) {
			View row = inflater.inflate(R.layout.stringlist_entry, list, false);
			((TextView) row.findViewById(R.id.stringlist_entry_text)).setText((String) items.get(i));
			row.findViewById(R.id.stringlist_entry_edit).setTag(i);
			row.findViewById(R.id.stringlist_entry_edit).setOnClickListener(this);
			row.findViewById(R.id.stringlist_entry_delete).setTag(i);
			row.findViewById(R.id.stringlist_entry_delete).setOnClickListener(this);
			list.addView(row);
		}
	}

	void submit() {
		// Surrounding spaces are dropped, and blank input is ignored without a message.
		String value = text.getText().toString().trim();
		if (value.equals("")) return;
		ArrayList others = new ArrayList(items);
		// The edited entry is left out of others, so re-saving it unchanged is checked only
		// against the rest.
		if (editIndex >= 0) others.remove(editIndex);
		// On rejection, the text and editIndex stay as they are, so the user can correct the
		// entry.
		if (!validate(editIndex, others, value)) return;
		if (editIndex >= 0) items.set(editIndex, value);
		else items.add(value);
		editIndex = -1;
		text.setText("");
		refresh();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.stringlist_add) {
			submit();
		} else if (view.getId() == R.id.stringlist_entry_edit) {
			// Tags are boxed Integers set by refresh; the row's text moves into the field for
			// editing.
			editIndex = (Integer) view.getTag();
			text.setText((String) items.get(editIndex));
		} else if (view.getId() == R.id.stringlist_entry_delete) {
			// Unboxed to int so that remove(int) deletes by position, rather than remove(Object)
			// searching for an equal Integer.
			items.remove((int) (Integer) view.getTag());
			// Indices shift after a removal, so any edit in progress is dropped to avoid changing
			// the wrong entry.
			editIndex = -1;
			refresh();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancel needs no action because only the copy was changed.
		if (which == BUTTON_POSITIVE) save();
	}
}
