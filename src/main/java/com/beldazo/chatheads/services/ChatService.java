/*
 * Shows one full-screen chat window as an overlay for the chat named by the "jid" extra. The first
 * valid start stores the instance, records an analytics screen view, adds the inflated layout to
 * the window manager and hands it to a ChatHeadPopup. The service passes itself as the popup's
 * Runnable, and run() stops the service. Later starts are ignored while an instance exists.
 * onDestroy removes the view once and destroys the popup.
 */
package com.beldazo.chatheads.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.ChatHeadPopup;
import com.beldazo.chatheads.NotificationReplyManager;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.overlay.ChatHeadView;

import support.lib.core.sp;
import lib.core.views.EasyView;

public class ChatService extends Service implements Runnable
{
	private Tracker analytics = null;
	private static ChatService instance = null;
	
	private ViewGroup	chatView		= null;
	private WindowManager	windowManager	= null;

	private int					offsetX			= 0;
	private int					offsetY			= 0;
	
	private ChatHeadPopup	chatSession		= null;
	/**
	 * Makes removeChatView run its teardown only once.
	 */
	private boolean destroyed = false;



	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);
		// An existing instance turns repeated starts into no-ops, so at most one chat window is
		// shown.
		if(instance != null) return START_STICKY;
		if(intent == null)
		{
			this.stopSelf();
			return START_STICKY;
		}
		
		// Set before the jid check; a missing jid stops the service, and onDestroy then clears
		// instance in removeChatView.
		instance = this;
		this.analytics = EasyTracker.getInstance(this);
		this.analytics.set("&cd", getString(R.string.analytics_screen_chatservice));
		this.analytics.send(MapBuilder.createAppView().build());


		ThemeUtils.applyTheme(this, true);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// Half the screen, negated: a 720x1280 screen gives -360 and -640.
		offsetY = -metrics.heightPixels / 2;
		offsetX = -metrics.widthPixels / 2;

		
		int size = sp.getInstance(this).getInt("SP_everyonemodesize");
		String jid = intent.getStringExtra("jid");

		if(jid == null || jid.equals("")) {
			this.stopSelf();
			return START_STICKY;
		}
		
		addChatView();
		chatSession = new ChatHeadPopup(this, chatView, new Handler(), jid, size, this);
		return START_STICKY;
	}
	
	private void addChatView()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		chatView = (ViewGroup) inflater.inflate(R.layout.chat, null);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		
		
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		// Over a locked screen with SP_overlockscreen on, the window uses TYPE_SYSTEM_ERROR
		// instead of TYPE_PHONE.
		if (sp.getInstance(this).getBoolean("SP_overlockscreen") && AppUtils.isScreenLocked(this)) params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
				
		params.x = offsetX;
		params.y = offsetY;

		windowManager.addView(chatView, params);
		EasyView.addRelation(this, chatView);
	}


	private void removeChatView()
	{
		if (destroyed) return;
		destroyed = true;
		if (windowManager != null)
		{
			try {
				windowManager.removeViewImmediate(chatView);
			} catch(RuntimeException e){
				e.printStackTrace();
			}
		}
		if (chatSession != null)
		{
			chatSession.destroy();
		}
		// With reply notifications available, every chat head is removed along with the window.
		if(NotificationReplyManager.isNotificationsAvailable()) ChatHeadView.removeAllChatHeads();
		instance = null;
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		this.removeChatView();
	}


	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}


	@Override
	public void run()
	{
		this.stopSelf();
	}
}
