/*
 * Holds five public static int IDs, 2131361792 through 2131361796; isApi18plus is listed before
 * is_jelly_bean but holds the highest value, 2131361796.
 */
package org.sufficientlysecure.rootcommands;

public final class R$bool {
    public static int ga_autoActivityTracking = 2131361792;
    public static int ga_reportUncaughtExceptions = 2131361793;
    public static int isApi18plus = 2131361796;
    public static int is_jelly_bean = 2131361794;
    public static int is_not_jelly_bean = 2131361795;

    public R$bool() {
    }
}
