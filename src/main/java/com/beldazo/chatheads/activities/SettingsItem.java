/*
 * Describes one settings row: its type, string resources, preference key, and an optional intent,
 * condition, action and choice dialog. Each setter returns the same item, so a row is built by
 * chaining calls after a constructor.
 */
package com.beldazo.chatheads.activities;

import android.content.Intent;

import com.beldazo.chatheads.R;

//settings item
public class SettingsItem {
	ItemType type = null;
	int titleResId = 0;
	int textResId = -1;
	int uncheckWarningResId = 0;
	int checkWarningResId = 0;
	boolean skipNextChange;
	String prefKey = "";
	Intent intent = null;
	ItemCondition condition = null;
	Runnable action = null;
	int dialogId = -1;
	int optionsResId = -1;
	boolean enabled = true;
	
	public SettingsItem (ItemType type, int titleResId, int textResId, String prefKey) {
		this.prefKey = prefKey;
		// Every constructor ends here, so a COLOR item ignores the textResId argument and shows
		// the long-press-to-reset text.
		if (type == ItemType.COLOR) textResId = R.string.presslongtoreset;
		this.type = type;
		this.titleResId = titleResId;
		this.textResId = textResId;
	}
	
	public SettingsItem (ItemType type, int titleResId, int textResId) {
		this (type, titleResId, textResId, "");	
	}

	/**
	 * Builds an item with no text resource (-1) and an empty preference key.
	 */
	public SettingsItem (ItemType type, int titleResId) {
		this (type, titleResId, -1, "");	
	}
	
	public SettingsItem setUncheckWarning (int warningResId) {
		uncheckWarningResId = warningResId;
		return this;
	}

	public SettingsItem setCondition (ItemCondition condition) {
		this.condition = condition;
		return this;
	}
	
	public SettingsItem setAction (Runnable action) {
		this.action = action;
		return this;
	}

	/**
	 * Both values default to -1; setDialogId alone leaves optionsResId at -1 until this is called.
	 */
	public SettingsItem setChoices (int dialogId, int optionsResId) {
		this.dialogId = dialogId;
		this.optionsResId = optionsResId;
		return this;
	}

	public SettingsItem setDialogId (int dialogId) {
		this.dialogId = dialogId;
		return this;
	}
	
	/**
	 * Sets enabled to false; nothing in this class turns it back on.
	 */
	public SettingsItem disable () {
		enabled = false;
		return this;
	}
	
	public SettingsItem setIntent (Intent intent) {
		this.intent = intent;
		return this;
	}
}
