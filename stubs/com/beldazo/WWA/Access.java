// Stand-in for the maker's premium licence check: it answers unpaid (throws) in every run.
// Only a test's own call of setPaidForTest may set it paid; no app code calls that.
package com.beldazo.WWA;

import android.content.Context;

public final class Access {
    private static boolean paid = false;

    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public static void initWithAppContext(Context context, int requestCode, int product) {
        check(context, requestCode, product);
    }

    public static void check(Context context, int requestCode, int product) {
        if (!paid) throw new SecurityException("premium licence not found");
    }

    /** The licence state (whether premium is paid for); the stand-in has no licence server, so only a test sets it. */
    public static boolean get(Context context) {
        return paid;
    }
}
