/*
 * Receives the EditText as well, so one listener can serve several fields.
 */
package lib.core.views;

import android.widget.EditText;

/**
 * Told the whole new text of an EditText after each change (see EasyView.textchange).
 */
public abstract class TextChangeListener {
	public abstract void onTextChanged(EditText editText, String text);
}
