/*
 * Accessibility service with two jobs. On each window state change it records the foreground
 * package, resets both duplicate checks when WhatsApp comes up, and forwards package and class to
 * ChatHeadService. Below API 18 it also reads WhatsApp notification events, extracts title and
 * message, and starts ChatHeadService unless the pair repeats within 15 seconds. From API 18
 * onServiceConnected requests window changes only, and NotifierServiceApi18 handles notifications.
 */
package com.beldazo.chatheads.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

import com.beldazo.chatheads.LedNotificationHelper;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.xposed.Xposed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import support.lib.core.sp;

/**
 * Accessibility service that reports window changes to {@link ChatHeadService} and,
 * below API 18, reads WhatsApp notifications to start {@link ChatHeadService}.
 */
public class NotifierServiceJB extends AccessibilityService  {

    private static String currentPackage = "";
    private static String lastTitle = "";
    private static String lastText = "";
    /**
     * Duplicate-check state for the pre-API-18 path, separate from NotifierServiceApi18's copy;
     * both are reset together when WhatsApp is opened.
     */
    private static long lastNotifyTime = 0;

    @Override
    public void onAccessibilityEvent(final AccessibilityEvent event) {

        if(event == null || event.getPackageName() == null)
            return;

        if(event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            currentPackage = event.getPackageName().toString();
            if(currentPackage.equals("com.whatsapp")) {
                // Clearing title, text and time makes the next WhatsApp notification count as new
                // even if it repeats the last one exactly.
                lastNotifyTime = 0;
                lastText = lastTitle = "";
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) NotifierServiceApi18.resetDuplicateCheck();
            }
            // Request code 3 carries the foreground package and window class as the pkg and clz
            // extras; this runs for every window change, WhatsApp or not.
            startService(ChatHeadService.createIntent(this, 3).putExtra("pkg", event.getPackageName().toString()).putExtra("clz", event.getClassName().toString()));
        }
        else if(sp.getInstance(this).getBoolean("SP_active") && event.getPackageName().toString().equalsIgnoreCase("com.whatsapp") && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && AppUtils.hasRootAccess(this) && (sp.getInstance(this).getBoolean("SP_wa"))) {
            // Reached only below API 18, with SP_active and SP_wa set and root access; for a
            // notification event the parcelable data is the Notification itself.
            Notification notification = (Notification) event.getParcelableData();
            if(notification == null)
                return;


            // Before API 16 the texts come by reflection from the RemoteViews' private mActions
            // list instead of from inflated views.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                RemoteViews views;
                if((views = notification.contentView) == null)
                    return;
                Class remoteViewsClass ;
                try {
                    remoteViewsClass = views.getClass();
                    Map<Integer, String> texts = new HashMap<Integer, String>();
                    Field[] outerFields = remoteViewsClass.getDeclaredFields();
                    for (int i = 0; i < outerFields.length; i++) {
                        // Each action's value, type and viewId fields are found by name, so an
                        // action lacking one leaves it null.
                        if (!outerFields[i].getName().equals("mActions")) continue;
                        outerFields[i].setAccessible(true);
                        ArrayList<Object> actions = (ArrayList<Object>) outerFields[i]
                                .get(views);
                        for (Object action : actions) {
                            Field innerFields[] = action.getClass().getDeclaredFields();
                            Object value = null;
                            Integer type = null;
                            Integer viewId = null;
                            for (Field field : innerFields) {
                                field.setAccessible(true);
                                if (field.getName().equals("value")) {
                                    value = field.get(action);
                                } else if (field.getName().equals("type")) {
                                    type = field.getInt(action);
                                } else if (field.getName().equals("viewId")) {
                                    viewId = field.getInt(action);
                                }
                            }
                            // Only actions of type 9 or 10 are kept, keyed by view id; a later
                            // action for the same view overwrites an earlier one.
                            if (type == null || !(type == 9 || type == 10)) continue;
                            texts.put(viewId, value.toString());
                        }
                        String title = texts.get(android.R.id.title);
                        String message = texts.get(16908358); // the notification's text view
                        // With no entry for the text view id, the ticker text stands in for the
                        // message.
                        if(message == null)
                            message = notification.tickerText.toString();
                        // && binds tighter than ||: this branch is taken for a repeat within 15
                        // seconds or for any null or empty title or message, and either way no
                        // chat head starts.
                        if((System.currentTimeMillis() - lastNotifyTime) < 15000 && lastTitle.equals(title) && lastText.equals(message) || message == null || title == null || message.equals("") || title.equals("")) {
                            /*
                             * Duplicate or incomplete notification.
                             */
                            LedNotificationHelper.reapplyLed();
                            Xposed.sendCommand(2);
                            return;
                        }
                        else {
                            /*
                             * Store the last notification to screen out duplicates before launching the chat head service
                             */
                            lastTitle = title;
                            lastText = message;
                            lastNotifyTime = System.currentTimeMillis();
                        }
                    }
                } catch (Exception e) {
                    // Any reflection or cast failure ends handling without starting
                    // ChatHeadService.
                    e.printStackTrace();
                    return;
                }
            }
            // API 16 and 17 inflate the notification's layout and reapply its RemoteViews, as
            // NotifierServiceApi18 does, to read texts from real views.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                // The empty catch absorbs the exception Looper.prepare throws when this thread
                // already has a Looper.
                try{Looper.prepare();}catch(Exception exe){};
                RemoteViews views = notification.contentView;
                if(views == null)
                    return;

                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ViewGroup layout = (ViewGroup)inflater.inflate(views.getLayoutId(), null);
                if(getApplicationContext() == null || layout == null) return;
                views.reapply(getApplicationContext(), layout);

                ArrayList<String> texts = new ArrayList<String>();
                NotifierService.collectTextViews(layout, texts, 0);
                // A lone text is padded with a non-empty ticker as message: ["Anna"] with ticker
                // "Anna: Hi" becomes ["Anna", "Anna: Hi"].
                if(texts.size() == 1 && notification.tickerText != null && !notification.tickerText.toString().equals("")) {
                    texts.add(notification.tickerText.toString());
                }
                // Any count other than two after padding returns without starting ChatHeadService.
                if(texts.size() == 2) {
                    if((System.currentTimeMillis() - lastNotifyTime) < 15000 && lastTitle.equals(texts.get(0)) && lastText.equals(texts.get(1))) {
                    /*
                     * Same title and text as the last notification within 15 seconds: duplicate.
                     */

                        LedNotificationHelper.reapplyLed();
                        Xposed.sendCommand(2);
                        return;

                    }
                    else {
                    /*
                     * Store the last notification to screen out duplicates before launching the chat head service
                     */
                        lastTitle = texts.get(0);
                        lastText = texts.get(1);
                        lastNotifyTime = System.currentTimeMillis();
                    }
                }
                else
                    return;

            }

            // Reached for accepted notifications from either branch; request code 0 is the one
            // NotifierServiceApi18 also uses for a new WhatsApp message.
            startService(ChatHeadService.createIntent(this, 0));

        }
    }

    @Override
    public void onServiceConnected() {
        AccessibilityServiceInfo config = new AccessibilityServiceInfo();
        // Below API 18 both window and notification changes are needed; from API 18 the
        // notification listener covers notifications, so only window changes are requested.
        config.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED | AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) config.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
        // A null package list receives events from all packages, and a zero timeout sets no
        // minimum interval between events.
        config.packageNames = null;
        config.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        config.notificationTimeout = 0;
        this.setServiceInfo(config);
    }
    @Override
    public void onInterrupt() {

    }
}
