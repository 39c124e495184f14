/*
 * Adapts ChoicesDialog's validate and save hooks to the listener interfaces. The setters chain by
 * returning this, and setRequestCode stores the code in the inherited id. Both hooks pass that id
 * back, so one listener can serve several dialogs.
 */
package com.beldazo.chatheads.dialogs;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The ChoicesDialog editor for per-contact lists, reporting through ListResultListener and
 * InputValidator with the request code.
 */
public class ContactSelectDialog extends ChoicesDialog {

	ListResultListener resultListener = null;
	InputValidator inputValidator = null;

	public ContactSelectDialog(Activity activity, ArrayList items) {
		super(activity, items);
	}

	public ContactSelectDialog setResultListener(ListResultListener resultListener) {
		this.resultListener = resultListener;
		return this;
	}

	public ContactSelectDialog setValidator(InputValidator inputValidator) {
		this.inputValidator = inputValidator;
		return this;
	}

	public ContactSelectDialog setRequestCode(int requestCode) {
		id = requestCode;
		return this;
	}

	@Override
	boolean validate(int pos, ArrayList others, String value) {
		// With no validator set, every entry is accepted.
		return inputValidator == null || inputValidator.onValidate(id, pos, others, value);
	}

	@Override
	void save() {
		if (resultListener != null) resultListener.onListResult(id, items);
	}
}
