/*
 * Constant aliases of app string ids, so the library reaches its tutorial and premium texts
 * through its own package.
 */
package support.lib.core;

import com.beldazo.chatheads.R;

/**
 * The app's string ids the library shows (tutorial pages, premium notices).
 */
public class StringRes {
    public static final int tut = R.string.tut;
    public static final int tutswipe = R.string.tutswipe;
    public static final int tutskip = R.string.tutskip;
    public static final int premupd = R.string.premupd;
}
