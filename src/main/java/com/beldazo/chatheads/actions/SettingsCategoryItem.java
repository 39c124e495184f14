/*
 * Pairs a settings category with the string resource id shown as its row title.
 */
package com.beldazo.chatheads.actions;

public class SettingsCategoryItem {
	SettingsCategory category;
	int titleRes = 0;
	
	public SettingsCategoryItem(SettingsCategory c, int title) {
		this.category = c;
		this.titleRes = title;
	}
}
