/*
 * Holds a small package-manager lookup.
 */
package support.lib.core;

import android.content.Context;
import android.content.pm.PackageManager;

public class util {
    /**
     * versionCode of an installed package, or -1 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic PackageInfo only; versionCode is the integer code, not
            // the version name.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
