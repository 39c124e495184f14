/*
 * Order matters, because SettingsFragment sends a constant's ordinal as the intent extra.
 */
package com.beldazo.chatheads.actions;

public enum SettingsCategory {
	notifications,
	communicationsystems,
	chatheads,
	popupchat,
	headsup,
	androidwear,
	googlenow,
	colors,
	miscellaneous
}
