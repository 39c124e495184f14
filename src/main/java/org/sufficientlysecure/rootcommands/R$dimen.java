/*
 * Holds two public static int IDs, 2131099648 for the horizontal margin entry and 2131099649 for
 * the vertical one.
 */
package org.sufficientlysecure.rootcommands;

public final class R$dimen {
    public static int activity_horizontal_margin = 2131099648;
    public static int activity_vertical_margin = 2131099649;

    public R$dimen() {
    }
}
