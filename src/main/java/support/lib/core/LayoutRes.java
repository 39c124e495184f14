/*
 * Exposes the app's tutorial layout id to library code through a constant of its own.
 */
package support.lib.core;

import com.beldazo.chatheads.R;

public class LayoutRes {
    public static final int activity_tut = R.layout.activity_tut;
}
