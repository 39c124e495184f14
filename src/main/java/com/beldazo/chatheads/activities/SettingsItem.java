package com.beldazo.chatheads.activities;

import android.content.Intent;

import com.beldazo.chatheads.R;

//settings item
public class SettingsItem {
	ItemType type = null;
	int itemId = 0;
	int textResId = -1;
	int iconResId = 0;
	int style = 0;
	boolean visible;
	String subtitle = "";
	Intent intent = null;
	ItemCondition condition = null;
	Runnable action = null;
	int progress = -1;
	int maxProgress = -1;
	boolean enabled = true;
	
	/**
	 * For COLOR items the textResId argument is ignored and replaced by the long-press reset hint,
	 * so callers cannot set a custom title for that type.
	 */
	public SettingsItem (ItemType type, int geindId, int textResId, String subtitle) {
		this.subtitle = subtitle;
		if (type == ItemType.COLOR) textResId = R.string.presslongtoreset;
		this.type = type;
		this.itemId = geindId;
		this.textResId = textResId;
	}
	
	public SettingsItem (ItemType type, int itemId, int textResId) {
		this (type, itemId, textResId, "");	
	}

	/**
	 * Builds an item with no text resource (-1) and an empty subtitle.
	 */
	public SettingsItem (ItemType type, int itemId) {
		this (type, itemId, -1, "");	
	}
	
	public SettingsItem setStyle (int style) {
		iconResId = style;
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
	 * Both values default to -1; setProgress alone leaves maxProgress at -1 until this is called.
	 */
	public SettingsItem setProgressRange (int progress, int max) {
		this.progress = progress;
		this.maxProgress = max;
		return this;
	}

	public SettingsItem setProgress (int progress) {
		this.progress = progress;
		return this;
	}
	
	public SettingsItem disable () {
		enabled = false;
		return this;
	}
	
	public SettingsItem setIntent (Intent intent) {
		this.intent = intent;
		return this;
	}
}
