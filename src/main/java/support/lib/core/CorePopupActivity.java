/*
 * A CoreActivity that closes when the user touches outside its window. The call is guarded because
 * setFinishOnTouchOutside exists only from API level 11.
 */
package support.lib.core;

import android.os.Build;
import android.os.Bundle;

/**
 * CoreActivity shown as a popup: a touch outside its window closes it.
 */
public class CorePopupActivity extends CoreActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(true);
        }
    }
}
