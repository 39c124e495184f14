/*
 * requestCode is the value given to ContactSelectDialog.setRequestCode, which tells dialogs apart.
 */
package com.beldazo.chatheads.dialogs;

import java.util.ArrayList;

/**
 * Receives the edited list of a ContactSelectDialog when it is confirmed.
 */
public interface ListResultListener {

	void onListResult(int requestCode, ArrayList list);
}
