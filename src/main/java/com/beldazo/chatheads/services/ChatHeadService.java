/*
 * Runs as the long-lived service that turns incoming SMS and stored new messages into chat heads,
 * heads-up entries or reply notifications. Other components start it with intents from
 * createIntent carrying an integer command in extra "c", and onStartCommand dispatches each
 * command. The heavier work is handed to Runnable classes on new threads, while follow-up work
 * goes to the main-thread Handler through postToHandler. The static instance, set in onCreate and
 * cleared in onDestroy, lets static accessors reach the live overlay objects. lastTimestamp holds
 * the newest message time already alerted on.
 */
package com.beldazo.chatheads.services;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.beldazo.WWA.Access;
import com.beldazo.chatheads.App;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.ChatHeadPopup;
import com.beldazo.chatheads.MessageNotifier;
import com.beldazo.chatheads.LedNotificationHelper;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.NotificationReplyManager;
import com.beldazo.chatheads.QuickReplyOverlay;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.RootChecker;
import com.beldazo.chatheads.TaskScheduler;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.actions.ContactSettings;
import com.beldazo.chatheads.activities.mainact;
import com.beldazo.chatheads.cache.CacheEntry;
import com.beldazo.chatheads.overlay.ChatHeadView;
import com.beldazo.chatheads.overlay.HeadsUpView;
import com.beldazo.chatheads.views.FullscreenDetectorView;
import com.beldazo.chatheads.views.FullscreenListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import support.lib.core.BaseService;
import support.lib.core.PremiumPackage;
import support.lib.core.RequestCodes;
import support.lib.core.sp;

public class ChatHeadService extends BaseService implements FullscreenListener
{
	/**
	 * Newest message timestamp already handled: onMessageTimestamp drops timestamps not above it,
	 * and updateNotifications fetches messages after it and raises it as it alerts.
	 */
	private long						lastTimestamp	= 0;

	ChatHeadView chatHeadManager = null;
	private HeadsUpView headsUpView = null;
	private FullscreenDetectorView chatHeadView = null;
	WindowManager windowManager = null;
	/**
	 * When true, refreshHeads, handleSms and updateNotifications skip calling onChatHeadTapped.
	 */
	boolean suppressed = false;
	/**
	 * Package names read from SP_blacklist in onCreate, matched against the foreground package by
	 * isBlacklisted and isHeadBlacklisted.
	 */
	private ArrayList blacklist = null;
	Handler handler = null;
	private ConfigChangeReceiver configReceiver = null;
	/**
	 * Half the screen size, negated, set in onCreate; a 1080x1920 display gives xOffset -540 and
	 * yOffset -960. They are static so the getters work without an instance.
	 */
	static int xOffset = 0;
    static int yOffset = 0;
	
	/**
	 * Set only after onCreate passes the SP_active check and cleared in onDestroy, so isRunning,
	 * getManager and postToHandler report nothing while the service is stopped or disabled.
	 */
	private static ChatHeadService instance = null;
	public static boolean isActive = false;
	/**
	 * Foreground package and class from command 3; from API 21 getTopComponent answers from these
	 * instead of ActivityManager.
	 */
	private static String lastPackage = "";
	private static String lastClass = "";

	/**
	 * onStartCommand handles codes 0 to 7 and ignores any other value.
	 */
	public static Intent createIntent(Context ctx, int command)
	{
		return new Intent(ctx, ChatHeadService.class).putExtra("c", command);
	}


	public static boolean isRunning()
	{
		return instance != null;
	}
	
	
	/**
	 * Stopping first runs onDestroy, so the new start goes through onCreate again and rereads
	 * SP_active and SP_blacklist.
	 */
	public static void restartService(Context ctx)
	{
		ctx.stopService(new Intent(ctx, ChatHeadService.class));
		ctx.startService(new Intent(ctx, ChatHeadService.class));
	}


	/**
	 * Starts the service without a command, as at boot. onCreate stops it again when SP_active is off.
	 */
	public static void start(Context ctx)
	{
		ctx.startService(new Intent(ctx, ChatHeadService.class));
	}


	public static ChatHeadView getManager()
	{
		return instance == null ? null : instance.chatHeadManager;
	}


	/**
	 * Get y-offset of all windows.
	 */
	public static int getOffsetY()
	{
		return yOffset;
	}

	public static int getOffsetX()
	{
		return xOffset;
	}


	/**
	 * Drains the chats queued on the heads-up view and turns each into an opened chat head or a
	 * reply notification, depending on NotificationReplyManager.isNotificationsAvailable. A panel
	 * already showing the same chat gets its text refreshed first. Nothing happens unless both
	 * overlay views exist.
	 */
	final void refreshHeads()
	{
		boolean useNotifications = NotificationReplyManager.isNotificationsAvailable();
		ChatHeadView heads = this.chatHeadManager;
		HeadsUpView headsUp = this.headsUpView;
		if(headsUp == null || heads == null) return;

		HashMap<String, CacheEntry> pending = headsUp.takePendingChats();
		MessageStore msgdb = MessageStore.getInstance(this);
		
		for(Map.Entry<String, CacheEntry> chat : pending.entrySet()) {
            // A null entry ends the loop, so entries after it in the map's iteration order are not
            // processed.
            if(chat.getValue() == null) break;
			if(heads.headPanel.isShowingFor(chat.getKey())) {
				heads.headPanel.updateMessage(chat.getKey(), ChatHeadView.buildChatText(this, msgdb, chat.getValue()));
			}
            if(!useNotifications) {
			    heads.openChatHead(chat.getKey(), msgdb);
            }else{
                // The flag argument is true when the entry has extra items, and the body argument
                // is empty, unlike handleSms, which passes the SMS body.
                NotificationReplyManager.getInstance().showNotification(this, msgdb, chat.getValue(), chat.getKey(), chat.getValue().extraItems != null && !chat.getValue().extraItems.isEmpty(), "");
            }
		}
        // Only in chat-head mode: a counter update is posted to the main thread, and
        // onChatHeadTapped runs unless a popup exists or the service is suppressed.
        if(!useNotifications) {
            postToHandler(new PendingChatsCounterRunnable(this));
            if(ChatHeadPopup.getInstance() == null && !suppressed) {
                heads.onChatHeadTapped();
            }
        }
	}


	/**
	 * Handles one batch of SMS messages from command 1. It returns early when a view is missing,
	 * when mainact is visible, or when isTopActivity finds a WhatsApp activity other than its
	 * popup screens in front. The message store is opened only with root access, so msgdb may be
	 * null when passed to the head methods. Heads-up mode is used when SP_HEADSUPACTIVE is on, no
	 * quick reply overlay shows, the screen is on and no popup exists.
	 */
	void handleSms(SmsMessage[] messages)
	{
        boolean useNotifications = NotificationReplyManager.isNotificationsAvailable();
		HeadsUpView headsUp = this.headsUpView;
		ChatHeadView heads = this.chatHeadManager;
		boolean isBlacklisted = this.isBlacklisted();
		if(heads == null || headsUp == null || isTopActivity(this, false, false, false) || mainact.visible) return;
		MessageStore msgdb = null;
		if (AppUtils.hasRootAccess(this)) msgdb = MessageStore.getInstance(this);
		boolean hud = false;
		if (App.getDefaultPreferences().getBoolean("SP_HEADSUPACTIVE") && !QuickReplyOverlay.isShowing() && App.isScreenOn() && ChatHeadPopup.getInstance() == null) hud = true;
		boolean alerted = false;
		for (SmsMessage msg : messages)
		{
			String sender = msg.getDisplayOriginatingAddress();
			// The normalized number is the key for heads, contact settings and the popup.
			String phone = AppUtils.normalizeNumber(sender);
			CacheEntry info = null;
			// Read before addChatHeadWithOptions adds the head, so openChatHeadSilently gets the
			// store only for senders who had no head yet.
			boolean hadHead = heads.hasChatHead(phone);
			ContactSettings settings = ContactSettings.load(this, phone);
			// alerted limits the alert and LED to once per SMS batch, even when the batch holds
			// several PDUs.
			if (!alerted && App.getDefaultPreferences().getBoolean("SP_smssoundetc"))
			{
				alerted = true;
				if(ChatHeadPopup.getInstance() == null) {
					MessageNotifier.playAlert(this, phone);
					LedNotificationHelper.showLedNotification(this, phone);
				}
			}
            heads.addChatHeadWithOptions(msgdb, phone, false);
			info = ChatHeadView.loadChatInfo(msgdb, phone);
            // The head is added even for inline contacts or when the open popup takes the SMS
            // through loadSmsMessages; those senders get no notification or overlay update.
            if (!settings.inline && (ChatHeadPopup.getInstance() == null || !ChatHeadPopup.getInstance().loadSmsMessages(phone)))
			{
				// A blacklisted foreground app or a missing cache entry skips only this sender's
				// display, after its head was already added.
				if(isBlacklisted) continue;
				if(info == null) continue;
				if(QuickReplyOverlay.isShowingFor(phone))
					QuickReplyOverlay.setMessageText(phone, ChatHeadView.buildMessages(this, msgdb, info));
				if(heads.headPanel.isShowingFor(phone)) {
					heads.headPanel.updateMessage(phone, ChatHeadView.buildChatText(this, msgdb, info));
				}
				MessageNotifier.postNotification(msgdb, settings, phone, info.label, ChatHeadView.buildMessages(this, msgdb, info), false, info.flagged, info.extraItems != null && !info.extraItems.isEmpty());
				if (!hud)
				{
                    if(!useNotifications) {
					    heads.openChatHeadSilently(phone, hadHead ? null : msgdb, false);
                    }else{
                        NotificationReplyManager.getInstance().showNotification(this, msgdb, info, phone, false, msg.getDisplayMessageBody());
                    }
				}
				else headsUp.addOrUpdateChat(phone, msgdb, info);
			}
		}
        if(!useNotifications && !hud) {
            if(ChatHeadPopup.getInstance() == null && !suppressed) {
                heads.onChatHeadTapped();
            }
            postToHandler(new SmsCounterRunnable(this));
        }
	}


	/**
	 * Polls the store for messages newer than lastTimestamp and shows each sender through the same
	 * paths as handleSms, but asks the popup to load WhatsApp messages and posts with fixed flags.
	 * The TaskScheduler is released on both exits. Unless SP_oldroot is set, RootChecker.check
	 * runs before the visibility checks.
	 */
	final void updateNotifications()
	{
		TaskScheduler tc = TaskScheduler.start();
		boolean useNotifications = NotificationReplyManager.isNotificationsAvailable();
		if(!sp.getInstance(this).getBoolean("SP_oldroot")) RootChecker.check(this);
		ChatHeadView heads = this.chatHeadManager;
		HeadsUpView headsUp = this.headsUpView;
		boolean isBlacklisted = this.isBlacklisted();
		if(heads == null || headsUp == null || isTopActivity(this, false, false, false) || mainact.visible) {
			tc.release();
			return;
		}
		MessageStore msgdb = MessageStore.getInstance(this);

		boolean hud = false;
		if (App.getDefaultPreferences().getBoolean("SP_HEADSUPACTIVE") && !QuickReplyOverlay.isShowing() && App.isScreenOn() && ChatHeadPopup.getInstance() == null) hud = true;
		
		// Maps each message timestamp to its sender id.
		HashMap<Long, String> jids = msgdb.getNewMessages(lastTimestamp, true);
		
		ChatHeadPopup.loadSenderLabels(this, msgdb);

		for(Map.Entry<Long, String> jid : jids.entrySet()) {
			CacheEntry info = null;
			ContactSettings settings = ContactSettings.load(this, jid.getValue());
			String phone = jid.getValue();
			
			// Only a timestamp above the running maximum plays the alert and LED: with
			// lastTimestamp 100 and entries 150 then 120 in iteration order, only 150 alerts; in
			// the order 120 then 150, both alert.
			if(lastTimestamp < jid.getKey()) {
				lastTimestamp = jid.getKey();
				if(ChatHeadPopup.getInstance() == null) {
					MessageNotifier.playAlert(this, phone);
					LedNotificationHelper.showLedNotification(this, phone);
				}
			}

            heads.addChatHead(msgdb, jid.getValue());
            info = ChatHeadView.loadChatInfo(msgdb, jid.getValue());
            if (!settings.inline && (ChatHeadPopup.getInstance() == null || !ChatHeadPopup.getInstance().loadWhatsappMessages(phone, msgdb)))
			{
				if(isBlacklisted) continue;
				if(info == null) continue;
				if(QuickReplyOverlay.isShowingFor(phone))
					QuickReplyOverlay.setMessageText(phone, ChatHeadView.buildMessages(this, msgdb, info));
				if(heads.headPanel.isShowingFor(phone)) {
					heads.headPanel.updateMessage(phone, ChatHeadView.buildChatText(this, msgdb, info));
				}
				MessageNotifier.postNotification(msgdb, settings, phone, info.label, ChatHeadView.buildMessages(this, msgdb, info), true, true, true);
				if (!hud)
				{
                    if(!useNotifications) {
					    heads.openChatHead(phone, msgdb);
                    }else{
                        NotificationReplyManager.getInstance().showNotification(this, msgdb, info, phone, true, "");
                    }
				}
				else headsUp.addOrUpdateChat(phone, msgdb, info);
			}
		}
        if(!useNotifications && !hud) {
            postToHandler(new WhatsAppCounterRunnable(this));
            if(ChatHeadPopup.getInstance() == null && !suppressed) {
                heads.onChatHeadTapped();
            }
        }
		// Auto-removal runs after a full pass; the early return above skips it.
		this.clearNotifications(msgdb);
		tc.release();
	}


	/**
	 * With SP_active off the service stops before instance is set, so no views, receiver or
	 * foreground notification are created. Otherwise it builds the three overlay objects and the
	 * receiver, then goes foreground and registers for configuration changes.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		if(!sp.getInstance(this).getBoolean("SP_active"))
		{
			stopSelf();
			return;
		}
		isActive = true;
		ThemeUtils.applyTheme(this, true);
		instance = this;
		handler = new Handler();
		blacklist = sp.getInstance(this).getStringList("SP_blacklist");
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		yOffset = -metrics.heightPixels / 2;
        xOffset = -metrics.widthPixels / 2;

		chatHeadManager = new ChatHeadView(this, windowManager);
		headsUpView = new HeadsUpView(this);
		chatHeadView = new FullscreenDetectorView(this);
		configReceiver = new ConfigChangeReceiver(this);

		showForegroundNotification();
		registerConfigReceiver();
	}

	
	/**
	 * Overlays are torn down before instance is cleared. View removal and unregistering are caught
	 * because a stop right after onCreate's early return leaves windowManager and configReceiver
	 * null. stopForeground uses the same SP_showon check that showForegroundNotification used.
	 */
	@Override
	public void onDestroy()
	{
		if(chatHeadManager != null) {
			ChatHeadView.removeAllChatHeads().dismiss();
			chatHeadManager = null;
		}
		if(headsUpView != null) {
			headsUpView.removeFromWindow();
			headsUpView = null;
		}
		try {
			windowManager.removeView(chatHeadView);
		}catch(Exception e){
			
		}
		try {
			unregisterReceiver(configReceiver);
		}catch(Exception e){
			
		}

		
		instance = null;
		LedNotificationHelper.cancelLedNotification(this);
		if (sp.getInstance(this).getBoolean("SP_showon")) stopForeground(true);
		super.onDestroy();
	}
	
	/**
	 * Commands: 0 head sync, 1 SMS PDUs in "pdus", 2 new-message timestamp in "id", 3 foreground
	 * change with "pkg" and "clz", 4 notification check, 5 dismiss the head for "jid", 6 treat
	 * this app as foreground, 7 recheck the last top component. Intents without "c", as from start
	 * and restartService, get only the base handling.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		int result = super.onStartCommand(intent, flags, startId);
		if (intent == null || !intent.hasExtra("c")) return result;
		switch(intent.getIntExtra("c", -1))
		{
			case 0:
				startHeadsSync();
				break;
			case 1:
				Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                final SmsMessage[] messages = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
				processSms(messages);
				break;
			case 2:
				onMessageTimestamp(intent.getLongExtra("id", 0));
				break;
			case 3:
				// Stored before onPackageSwitched so getTopComponent sees the new window on API 21
				// and later.
				lastPackage = intent.getStringExtra("pkg");
				lastClass = intent.getStringExtra("clz");
				onPackageSwitched(intent.getStringExtra("pkg"));
				break;
			case 4:
				this.startNotificationCheck();
				break;
			case 5:
				this.dismissHeads(intent.getStringExtra("jid"));
				break;
			case 6:
				onPackageSwitched(App.getInstance().getPackageName());
				break;
			case 7:
				onPackageSwitched(getTopComponent(App.getInstance()).getPackageName());
				break;
		}
		return result;
	}


    /**
     * From API 21 returns the package and class last reported through command 3, empty strings
     * before the first report; older versions ask ActivityManager for the most recent task and
     * return null on any failure or empty result.
     */
    private static ComponentName getTopComponent(Context ctx)
	{
		if(android.os.Build.VERSION.SDK_INT >= 21) return new ComponentName(lastPackage, lastClass);
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if(manager == null)
            return null;
        List<ActivityManager.RunningTaskInfo> tasks;
        try{
		    tasks = manager.getRunningTasks(1);
        } catch(Exception e){
            return null;
        }
		if(tasks == null || tasks.size() <= 0) return null;
		ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
		if(taskInfo == null) return null;
		return taskInfo.topActivity;
	}


	/**
	 * True when the foreground component belongs to this app (includeInternal), is this app's
	 * chatact (includeChatAct), or is a WhatsApp activity other than its popup, locked popup,
	 * overlay alert and captive portal screens, unless allowChatAct is set. With all flags false,
	 * any other WhatsApp activity in front returns true, which stops handleSms and
	 * updateNotifications from showing anything.
	 */
	public static boolean isTopActivity(Context ctx, boolean includeInternal, boolean allowChatAct, boolean includeChatAct)
	{
		ComponentName cmp = getTopComponent(ctx);
		if(cmp == null) return false;
		if (includeInternal && cmp.getPackageName().equals(ctx.getPackageName())) return true;
		if (includeChatAct && cmp.getPackageName().equals(ctx.getPackageName()) && cmp.getShortClassName().endsWith(".chatact")) return true;
		if (cmp.getPackageName().equals("com.whatsapp") && !allowChatAct && (!cmp.getShortClassName().endsWith(".PopupNotification") && !cmp.getShortClassName().endsWith(".PopupNotificationLocked") && !cmp.getShortClassName().endsWith(".OverlayAlert") && !cmp.getShortClassName().endsWith(".messaging.CaptivePortalActivity"))) return true;
		return false;
	}
	
	
	/**
	 * Any exception from the access check or the lookup gives false.
	 */
	private boolean isBlacklisted()
	{
		ChatHeadService srv = this;
		ComponentName top = getTopComponent(srv);
		try {
			Access.check(srv, RequestCodes.ACCESS_REQUEST, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
			if (this.blacklist.contains(top.getPackageName())) return true;
		}catch(Exception e){
			
		}
		return false;
	}


	private boolean isFullscreenBlacklistEnabled() {
		return App.getDefaultPreferences().getBoolean("SP_blacklistfullscreen");
	}

	/**
	 * Also true when SP_blacklistfullscreen is on and the detector view reports fullscreen; any
	 * exception gives false.
	 */
	final boolean isHeadBlacklisted(String packageName) {
		try {
			Access.check(this, RequestCodes.ACCESS_REQUEST, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
			if(this.blacklist.contains(packageName) || (this.isFullscreenBlacklistEnabled() && this.chatHeadView.isFullscreen())) return true;
		}catch(Exception e){
			
		}
		return false;
	}


	/**
	 * Stale timestamps are dropped here, before a thread is started.
	 */
	private void onMessageTimestamp(long timestamp)
	{
		if(timestamp <= lastTimestamp) return;
		new Thread(new NewMessageRunnable(this)).start();
	}


	private void startHeadsSync()
	{
		new Thread(new RefreshChatHeadRunnable(this)).start();
	}
	private void processSms(SmsMessage[] messages)
	{
		if(messages == null || messages.length == 0) return;
		new Thread(new SmsDeliveryRunnable(this, messages)).start();
	}


	private void startNotificationCheck()
	{
		new Thread(new ChatHeadUpdateRunnable(this)).start();
	}
	


	/**
	 * With SP_removenotauto on, stored notifications are removed and, from API 18, the WhatsApp
	 * notification is cancelled too.
	 */
	private void clearNotifications(MessageStore msgdb)
	{
		if (sp.getInstance(this).getBoolean("SP_removenotauto"))
		{
			msgdb.removeNotifications(null);
			if (android.os.Build.VERSION.SDK_INT >= 18)
			{
				NotifierServiceApi18.cancelWhatsappNotification();
			}
		}
	}
	
	
	private void dismissHeads(String jid)
	{
		if(this.chatHeadManager != null) {
			ChatHeadView.removeChatHead(jid);
		}
	}


	/**
	 * Switching to WhatsApp sets isActive. The worker thread starts only when heads exist and
	 * AppUtils does not exclude the package.
	 */
	private void onPackageSwitched(String packageName)
	{
		boolean isWhatsApp = packageName.equalsIgnoreCase("com.whatsapp");
		if (isWhatsApp)
		{
			isActive = true;
		}
		if(chatHeadManager != null && packageName != null && !chatHeadManager.hasNoChatHeads() && !AppUtils.isExcludedPackage(this, packageName))
		{
			new Thread(new PackageSwitchRunnable(this, isWhatsApp, packageName)).start();
		}
	}


	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}


	/**
	 * The notification is always built, but the service goes foreground only with SP_showon.
	 * Tapping it starts OpenContactService, and SP_hideownnoticon lowers it to minimum priority.
	 */
	private void showForegroundNotification()
	{
		PendingIntent pi = PendingIntent.getService(this, 0, new Intent(this, OpenContactService.class), 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentIntent(pi).setSmallIcon(R.drawable.ic_launcher_not).setWhen(System.currentTimeMillis()).setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.app_name) + "\u00a0");
		if (App.getDefaultPreferences().getBoolean("SP_hideownnoticon")) builder.setPriority(NotificationCompat.PRIORITY_MIN);
		if (App.getDefaultPreferences().getBoolean("SP_showon"))
		{
			startForeground(133, builder.build());
		}
	}
	
	private void registerConfigReceiver()
	{
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
	
			registerReceiver(configReceiver, intentFilter);
		}catch(Exception e){
			
		}
	}


	/**
	 * Acts only with SP_blacklistfullscreen on, and hides or shows the heads only when their state
	 * differs from the new fullscreen state.
	 */
	@Override
	public void onFullscreenChanged(boolean fullscreen)
	{
		if(this.isFullscreenBlacklistEnabled()) {
			if(fullscreen) {
				if(this.chatHeadManager != null && !this.chatHeadManager.isHidden()) this.chatHeadManager.hideChatHeads();
			}else{
				if(this.chatHeadManager != null && this.chatHeadManager.isHidden()) this.chatHeadManager.showChatHeads();
			}
		}
	}
	
	/**
	 * Returns false without posting while no instance or handler exists, so runnables posted from
	 * worker threads after a stop are dropped.
	 */
	public static boolean postToHandler(Runnable run)
	{
		Handler handler = null;
		if (instance != null && instance.handler != null)
		{
			handler = instance.handler;
		}
		if (handler == null)
		{
			return false;
		}
		handler.post(run);
		return true;
	}
}
