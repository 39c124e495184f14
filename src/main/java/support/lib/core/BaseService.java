/*
 * Declared abstract, so each subclass must still provide onBind, which Service requires; only the
 * sticky start mode is shared.
 */
package support.lib.core;

import android.app.Service;
import android.content.Intent;

/**
 * Base of the app's long-lived services.
 */
public abstract class BaseService extends Service {
    /**
     * Sticky: if the system kills the service it is restarted later, with a null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
