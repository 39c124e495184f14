// Stand-in for the Floating Notifications app's API: the action and extras the app exchanges with it.
package robj.floating.notifications;

public final class FloatingNotificationsApi {
    public static final String ACTION = "robj.floating.notifications.ACTION_BUTTON";
    public static final String EXTRA_ID = "robj.floating.notifications.EXTRA_ID";
    public static final String EXTRA_BUTTON = "robj.floating.notifications.EXTRA_BUTTON";
}
