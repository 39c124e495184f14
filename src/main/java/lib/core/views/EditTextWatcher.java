/*
 * Adapts Android's TextWatcher to a TextChangeListener. On each text change it passes the
 * EasyView's current view, cast to EditText, and the new text as a String. The before and after
 * callbacks do nothing.
 */
package lib.core.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

class EditTextWatcher implements TextWatcher {
	final EasyView view;
	final TextChangeListener listener;

	EditTextWatcher(EasyView view, TextChangeListener listener) {
		this.view = view;
		this.listener = listener;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count){
		View v = this.view.v();
		// Changes are not reported while the EasyView has no view.
		if (v == null) {
			return;
		}

		this.listener.onTextChanged((EditText)v, s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after){

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	
	
	
}
