/*
 * Republishes two app string ids, so library code can name them without importing the app's R
 * class.
 */
package support.lib.core;

import com.beldazo.chatheads.R;

/**
 * The app's string ids of the library's licence toasts.
 */
public class StringIds {
    public static final int premfeature = R.string.premfeature;
    public static final int invalidliz = R.string.invalidliz;
}
