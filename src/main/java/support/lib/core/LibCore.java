/*
 * Holds the library's one setup call, which must run on each thread that will do the library's
 * blocking work.
 */
package support.lib.core;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

public class LibCore {
    /**
     * Prepares the calling (main) thread for the library, before an activity's onCreate: the
     * library reads files and the network on it (bitmaps, root shell, ad settings), so StrictMode
     * is told to permit all, as PagerActivity and ViewFragment do.
     */
    public static void init(Context context) {
        // StrictMode exists from API 9, so older versions skip the call; the policy changes only
        // the thread that runs it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }
    }
}
