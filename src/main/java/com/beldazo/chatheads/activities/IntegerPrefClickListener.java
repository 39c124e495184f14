/*
 * Dialog click handler that parses the EditText as an integer and stores it under the given
 * preference key, whichever button is pressed.
 */
package com.beldazo.chatheads.activities;

import android.content.DialogInterface;
import android.widget.EditText;

import support.lib.core.sp;

class IntegerPrefClickListener implements DialogInterface.OnClickListener
{

	final settingscatact	settings;

	final EditText			input;

	final String			key;

	IntegerPrefClickListener(settingscatact _settings, EditText _input, String _key)
	{
		settings = _settings;
		input = _input;
		key = _key;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		int value = 0;
		try
		{
			value = Integer.parseInt(input.getText().toString());
		}
		catch (Exception e)
		{
		}
		// Empty or non-numeric text leaves value at 0, and negative numbers are raised to 0, so
		// "-5" and "abc" both save 0.
		if (value < 0)
			value = 0;
		// save it
		sp.getInstance(settings).put(key, value);
	}

}
