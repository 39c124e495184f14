/*
 * Holds eleven public static int IDs numbered 2131427328 through 2131427338 without gaps. Most
 * names come in pairs ending in _lt and _dt, and the two members of each pair hold adjacent
 * values, for example bars_lt at 2131427337 and bars_dt at 2131427338, although which suffix comes
 * first differs from pair to pair.
 */
package org.sufficientlysecure.rootcommands;

public final class R$color {
    public static int bars_dt = 2131427338;
    public static int bars_lt = 2131427337;
    public static int bg_dimmed = 2131427330;
    public static int headsup_dt = 2131427333;
    public static int headsup_hint_dt = 2131427335;
    public static int headsup_hint_lt = 2131427336;
    public static int headsup_lt = 2131427334;
    public static int popup_text_color_dt = 2131427332;
    public static int popup_text_color_lt = 2131427331;
    public static int ui = 2131427328;
    public static int ui_dt = 2131427329;

    public R$color() {
    }
}
