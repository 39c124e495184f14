/*
 * Gives library code one constant for the error-toast icon, so callers pass ResourceIds.toasterror
 * rather than a platform id.
 */
package support.lib.core;

public class ResourceIds {
    /**
     * Icon of the library's error toasts. The app has no drawable of its own for it, so it is the
     * platform's alert icon.
     */
    public static final int toasterror = android.R.drawable.ic_dialog_alert;
}
