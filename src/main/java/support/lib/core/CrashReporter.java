/*
 * Logs exceptions the app has caught, at error level, to the device log.
 */
package support.lib.core;

import android.util.Log;

public class CrashReporter {
    /**
     * Reports a problem the app caught and went on from: its message and stack trace go to the
     * device log under the tag "CrashReporter".
     */
    public static void report(Throwable throwable) {
        // String.valueOf turns a missing message into the text "null".
        Log.e("CrashReporter", String.valueOf(throwable.getMessage()), throwable);
    }
}
