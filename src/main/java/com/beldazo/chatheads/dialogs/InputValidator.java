/*
 * Callback contract only; ContactSelectDialog calls it with its request code and treats a missing
 * validator as accepting.
 */
package com.beldazo.chatheads.dialogs;

import java.util.ArrayList;

/**
 * Checks an entry before a ContactSelectDialog adds it (pos -1) or replaces the entry at pos. list
 * holds the other entries. False keeps the list unchanged.
 */
public interface InputValidator {

	boolean onValidate(int requestCode, int pos, ArrayList list, String value);
}
