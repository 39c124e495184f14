/*
 * Counterpart of ListResultListener, called with the request code and the entries.
 */
package com.beldazo.chatheads.dialogs;

import java.util.ArrayList;

/**
 * Receives the edited list of a ChoicesDialog when it is confirmed.
 */
public interface SentenceListListener {

	void saveSentences(int requestCode, ArrayList list);
}
