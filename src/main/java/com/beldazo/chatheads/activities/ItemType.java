/*
 * Kinds of settings row; a COLOR item gets a fixed text resource.
 */
package com.beldazo.chatheads.activities;

enum ItemType {CHECKBOX, RADIOBOX, TEXTINFO, COLOR, LEDCOLOR, CUSTOMCHECKBOX, CUSTOM, ERRORINTENT, TITLE}
