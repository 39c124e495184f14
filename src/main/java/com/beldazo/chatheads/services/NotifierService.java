/*
 * Accessibility service that tracks the foreground app and, below API 18, reads WhatsApp
 * notifications to wake ChatHeadService. Window-state events are sent on as command 3 with package
 * and class. A WhatsApp notification is used only with SP_active, root access and SP_wa, and then
 * its title and text are pulled out. Below API 16 they come from the RemoteViews action list by
 * reflection; from API 16 the layout is inflated, the views are reapplied and collectTextViews
 * gathers the text. An accepted notification that is not a repeat within 15 seconds sends command
 * 0, and the static last* fields, reset whenever WhatsApp comes to the front, hold the previous
 * one.
 */
package com.beldazo.chatheads.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.LedNotificationHelper;
import com.beldazo.chatheads.xposed.Xposed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import support.lib.core.sp;

@SuppressLint("NewApi")
public class NotifierService extends AccessibilityService
{

	public static String currentPackage = "";
	public static String lastTitle = "", lastText = "";
	private static long	lastNotifyTime	= 0;

	@SuppressLint("NewApi")
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event)
	{
		if(event == null || event.getPackageName() == null) return;
		if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
			currentPackage = event.getPackageName().toString();
			// Clearing these means the next notification is never matched as a repeat.
			if (currentPackage.equals("com.whatsapp")) {
				lastNotifyTime = 0;
				lastText = "";
				lastTitle = "";
			}
			startService(ChatHeadService.createIntent(this, 3).putExtra("pkg", event.getPackageName().toString()).putExtra("clz", event.getClassName().toString()));
			return;
		}
		if (!sp.getInstance(this).getBoolean("SP_active")) return;
		if (!event.getPackageName().toString().equalsIgnoreCase("com.whatsapp")) return;
		// From API 18 this service handles only window changes.
		if (android.os.Build.VERSION.SDK_INT >= 18) return;
		if (!AppUtils.hasRootAccess(this)) return;
		if (!sp.getInstance(this).getBoolean("SP_wa")) return;
		Notification notify = (Notification) event.getParcelableData();
		if(notify == null) return;
		String title = null;
		String text = null;


		if (android.os.Build.VERSION.SDK_INT < 16)
		{
			RemoteViews actions = notify.contentView;
			Class remoteViewClass = actions.getClass();
			try {
				@SuppressWarnings("rawtypes")
				ArrayList actionsList;
				Map<Integer, String> stringMap = new HashMap<Integer, String>();
				Field[] fields = remoteViewClass.getDeclaredFields();
				for (int j = 0; j < fields.length; j++)
				{
					if (fields[j].getName().equals("mActions"))
					{
						fields[j].setAccessible(true);

						actionsList = (ArrayList) fields[j].get(actions);

						for (Object action : actionsList)
						{
							Field[] actionFields = action.getClass().getDeclaredFields();
							Object value = null;
							Integer type = null;
							Integer viewId = null;
							for (Field field : actionFields)
							{
								field.setAccessible(true);
								String fieldName = field.getName();
								if (fieldName.equals("value"))
								{
									value = field.get(action);
								}
								else if (fieldName.equals("type"))
								{
									type = field.getInt(action);

								}
								else if (fieldName.equals("viewId"))
								{
									viewId = field.getInt(action);
								}
							}
							if (type == null) continue;

							if (type == 9 || type == 10)
							{
								stringMap.put(viewId, value.toString());
							}
						}
						title = stringMap.get(android.R.id.title);
						text = stringMap.get(16908358); // the notification's text view
						if (text == null && notify.tickerText != null) text = notify.tickerText.toString();

						// The same title and text within 15000 ms of the last accepted
						// notification count as a repeat: the LED is reapplied, Xposed command 2
						// is sent and no service start follows. Identical text 10 s later is
						// dropped; 20 s later it is accepted.
						if ((System.currentTimeMillis() - lastNotifyTime) < 15000 && lastTitle.equals(title) && lastText.equals(text)) {
							LedNotificationHelper.reapplyLed();
							Xposed.sendCommand(2);
							return;
						}
						// An empty or missing title or text is handled like a repeat and leaves
						// the last* fields unchanged.
						if ((text == null || title == null) || (text.equals("") || title.equals(""))) {
							LedNotificationHelper.reapplyLed();
							Xposed.sendCommand(2);
							return;
						}
						lastTitle = title;
						lastText = text;
						lastNotifyTime = System.currentTimeMillis();
					}
				}
			} catch(Exception e){
				e.printStackTrace();

				return;
			}
		}
		if (android.os.Build.VERSION.SDK_INT >= 16)
		{
			try {
				// Looper.prepare throws when the thread already has a looper, so the exception is
				// ignored.
				Looper.prepare();
			} catch(Exception e){
			}
			RemoteViews views = notify.contentView;
			if (views == null) return;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup layout = (ViewGroup) inflater.inflate(views.getLayoutId(), null);
			if (getApplicationContext() == null || layout == null) return;
			views.reapply(getApplicationContext(), layout);
			ArrayList<String> childList = new ArrayList<String>();
			collectTextViews(layout, childList, 0);

			// With only a title collected, a non-empty ticker text becomes the second entry; any
			// count other than two ends processing without a service start.
			if (childList.size() == 1 && notify.tickerText != null && !notify.tickerText.toString().equals(""))
			{
				childList.add(notify.tickerText.toString());
			}
			if (childList.size() != 2) return;
			// check is same message
			if (childList.size() == 2) {
				if ((System.currentTimeMillis() - lastNotifyTime) < 15000 && lastTitle.equals(childList.get(0)) && lastText.equals(childList.get(1))) {
					LedNotificationHelper.reapplyLed();
					Xposed.sendCommand(2);
					return;
				}
				lastTitle = childList.get(0);
				lastText = childList.get(1);
				lastNotifyTime = System.currentTimeMillis();
			}

		}
		this.startService(ChatHeadService.createIntent(this, 0));
	}


	/**
	 * Walks the view tree and collects the text of the first and fourth TextView.
	 * Returns the number of TextViews counted so far.
	 */
	public static int collectTextViews(ViewGroup vgroup, ArrayList<String> childList, int index)
	{
		for (int i = 0; i < vgroup.getChildCount(); i++)
		{
			View child = vgroup.getChildAt(i);
			if (child instanceof TextView)
			{
				TextView textView = (TextView) child;
				if ((index == 0 || index == 3) && textView.getText() != null)
				{
					childList.add(textView.getText().toString());
				}
				index++;
				continue;
			}
			if (child instanceof ViewGroup)
			{
				// The nested group's count is taken over so numbering continues across siblings:
				// after one top-level TextView, a group holding two returns 3, and the next
				// TextView gets index 3 and is collected.
				index = collectTextViews((ViewGroup) child, childList, index);
			}
		}
		return index;
	}

	@Override
	public void onInterrupt()
	{
	}

	/**
	 * Subscribes to window-state and notification events from all packages (packageNames null),
	 * with no delay between events.
	 */
	@Override
	public void onServiceConnected()
	{
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED | AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
		info.packageNames = null;
		info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
		info.notificationTimeout = 0;
		setServiceInfo(info);
	}
}
