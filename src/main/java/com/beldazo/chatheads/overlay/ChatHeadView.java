/*
 * Keeps one floating overlay window that holds a ChatHead per conversation key (jid), a message
 * counter and a ChatHeadMenu panel. Static entry points reach the live instance through
 * ChatHeadService.getManager() and return early when it is null. Every access to the shared
 * ContactCache from this class is serialized by one static lock. Touch events drive dragging,
 * docking to a screen side, a delete zone that removes every head, and taps that open the menu, a
 * chat screen or a quick reply. Window side and position are read from and saved to preferences,
 * and UI changes from other threads are posted as task objects to this view or to the service
 * handler.
 */
package com.beldazo.chatheads.overlay;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldazo.WWA.Access;
import com.beldazo.chatheads.App;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.LedNotificationHelper;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.MessageType;
import com.beldazo.chatheads.QuickReplyOverlay;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.actions.ChatSource;
import com.beldazo.chatheads.activities.chatact;
import com.beldazo.chatheads.cache.CacheEntry;
import com.beldazo.chatheads.cache.ContactCache;
import com.beldazo.chatheads.contacts.AnimationLoader;
import com.beldazo.chatheads.contacts.ConversationItem;
import com.beldazo.chatheads.contacts.SmsContacts;
import com.beldazo.chatheads.animation.AnimationEndListener;
import com.beldazo.chatheads.animation.ValueHolder;
import com.beldazo.chatheads.services.ChatHeadService;
import com.beldazo.chatheads.services.ChatService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import support.lib.core.PremiumPackage;
import support.lib.core.RequestCodes;
import support.lib.core.sp;
import lib.core.views.EasyView;

/**
 * Implements AnimationEndListener so that animations it starts with itself as listener can trigger
 * follow-up steps in onAnimationEnd.
 */
public class ChatHeadView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, AnimationEndListener
{
    /**
     * Static so the static helpers can reach them; each new instance overwrites them in its
     * constructor, so the last constructed view serves all static calls.
     */
    private static Context serviceContext = null;
    private static WindowManager windowManager = null;
    /**
     * Guards every call on chatCache made from this class.
     */
    private static final Lock lock = new ReentrantLock();
    private static final ContactCache chatCache = new ContactCache();
    /**
     * Conversation that openChatScreen opens; set by openChatHeadWithOptions and the open-chat
     * menu item, and moved to another remaining key when its head is removed.
     */
    private String currentJid = "";
    /**
     * Maps jid to its ChatHead; getLP, the show and hide code and the counter all iterate it.
     */
    ConcurrentHashMap chatHeads = null;
    /**
     * Docking side, saved as SP_iconright after a drag and used by getLP and the slide animations.
     */
    boolean iconOnRight = true;
    /**
     * Last raw drop coordinates, persisted as SP_iconposy and SP_iconposx; getLP adds the service
     * offsets to them.
     */
    private int iconPosY = 0;
    private int iconPosX = 0;
    private boolean dragging = false;
    private boolean longPressed = false;
    /**
     * True unless SP_chpos is 4; when true, getLP derives x from the service offset and side
     * instead of the saved x.
     */
    private boolean useLeftPosition = false;
    /**
     * Time of ACTION_DOWN; moves within 100 ms of it are not treated as a drag.
     */
    private long touchDownTime = 0L;
    private EasyView deleteZone = null;
    /**
     * Records whether the hover image is showing, so the delete zone image changes only on
     * entering or leaving it.
     */
    private boolean overDeleteZone = false;
    private Thread timeoutThread = null;
    /**
     * When set, showChatHeadsWith leaves the view unchanged; opening a head, tapping and opening
     * the chat screen clear it.
     */
    boolean suppressTimeout = false;
    private GestureDetector gestureDetector = null;
    private TouchGestureListener gestureHandler = null;
    /**
     * Enables double-tap quick reply; stays false if the Access setup in the constructor throws.
     */
    boolean doubleTapQr = false;
    RelativeLayout container = null;
    public ChatHeadMenu headPanel = null;
    private RelativeLayout counterView = null;
    TextView counterText = null;

    public ChatHeadView(Context c, WindowManager winManager)
    {
        super(c);
        ChatHeadView.serviceContext = c;
        ChatHeadView.windowManager = winManager;
        this.chatHeads = new ConcurrentHashMap<String, ChatHead>();
        iconOnRight = sp.getInstance(getContext()).getBoolean("SP_iconright");
        iconPosY = sp.getInstance(getContext()).getInt("SP_iconposy");
        iconPosX = sp.getInstance(getContext()).getInt("SP_iconposx");
        useLeftPosition = sp.getInstance(getContext()).getInt("SP_chpos") != 4;
        gestureHandler = new TouchGestureListener(this, serviceContext);
        gestureDetector = new GestureDetector(serviceContext, gestureHandler);
        container = new RelativeLayout(serviceContext);
        // headPanel is built before this view is added to the window, so getGravityTopLP finds no
        // layout params and falls back to getLP(). That is why chatHeads must already exist at
        // this point, because getLP iterates it.
        headPanel = new ChatHeadMenu(serviceContext, this, getGravityTopLP());

        // When this call throws, the double-tap preference is never read, so doubleTapQr keeps its
        // default of false.
        try
        {
            Access.initWithAppContext(getContext(), RequestCodes.REQUEST_CODE_1, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
            doubleTapQr = sp.getInstance(getContext()).getBoolean("SP_doubletapforqr");
        }
        catch (Exception e)
        {
            // Error using Access Class:
        }

        // Id 1 is the anchor that createCounterView and updateCounterGravity use for their
        // ALIGN_BOTTOM and ALIGN_RIGHT rules.
        container.setId(1);
        addView(container);
        counterView = createCounterView(serviceContext, iconOnRight, 0);
        counterText = (TextView) counterView.findViewById(R.id.counter);

        // The counter is always created because the show, hide and gravity code use it, but it is
        // added to the layout only when SP_msgcounter is on.
        if(sp.getInstance(serviceContext).getBoolean("SP_msgcounter"))
        {
            addView(counterView);
        }

        LayoutTransition transition = new LayoutTransition();

        if (AnimationLoader.isAnimationEnabled())
        {
            setLayoutTransition(transition);
        }

        setOnLongClickListener(this);
        setOnTouchListener(this);
        // The window is attached immediately, then hidden; showChatHeadsWith makes it visible once
        // heads exist.
        winManager.addView(this, getLP());
        setVisibility(GONE);
    }

    /**
     * Returns null when the service has no manager, so callers must check before using the map.
     */
    public static ConcurrentHashMap<String, ChatHead> getChatHeads()
    {
        ChatHeadView ov = ChatHeadService.getManager();
        return (ov == null) ? null : ov.chatHeads;
    }

    public static Context getServiceContext()
    {
        return ChatHeadView.serviceContext;
    }

    public static WindowManager getWindowManager()
    {
        return ChatHeadView.windowManager;
    }

    /**
     * Anchors the counter to the bottom of the view with id 1 and, when the heads sit on the left,
     * to its right edge. Dark themes get white text and the counter_dt background. The value is
     * shown as plain text, so 5 shows "5".
     */
    public static RelativeLayout createCounterView(Context context, boolean onRight, int value)
    {
        // The layout is inflated from the static service context; context is used only for the
        // theme check.
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(serviceContext).inflate(R.layout.counter, null);
        EasyView ev = new EasyView(rl);
        ev.rule(RelativeLayout.ALIGN_BOTTOM, 1);

        if (!onRight)
        {
            ev.rule(RelativeLayout.ALIGN_RIGHT, 1);
        }

        TextView txv = (TextView) rl.findViewById(R.id.counter);
        txv.setText(String.valueOf(value));
        txv.setTextColor(Color.BLACK);

        if (!ThemeUtils.isLightTheme(context))
        {
            txv.setTextColor(Color.WHITE);
            ImageView iv = (ImageView) rl.findViewById(R.id.counter_bg);
            new EasyView(iv).image(R.drawable.counter_dt);
        }

        return rl;
    }

    /**
     * Builds window params from the saved position. As a side effect it docks or undocks every
     * head for the current side and updates the counter's alignment. It is called by the
     * constructor, by getGravityTopLP when no params are attached yet, and by refreshLayoutParams
     * after a drag.
     */
    private WindowManager.LayoutParams getLP()
    {
        Iterator itr = chatHeads.entrySet().iterator();
        WindowManager.LayoutParams param;

        while (itr.hasNext())
        {
            Map.Entry mpEntry = (Map.Entry) itr.next();
            EasyView ev = new EasyView((View) mpEntry.getValue());

            if (iconOnRight)
            {
                ((ChatHead) ev.v()).dock();
            }
            else
            {
                ((ChatHead) ev.v()).undock();
            }
        }

        param = new WindowManager.LayoutParams();
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        param.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // SP_overlockscreen swaps in a different window type; showDeleteZone makes the same
        // choice.
        if (sp.getInstance(getContext()).getBoolean("SP_overlockscreen"))
        {
            param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        param.width = WindowManager.LayoutParams.WRAP_CONTENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        param.format = PixelFormat.TRANSPARENT;
        // The default x is the service offset plus the saved raw x; y below follows the same
        // pattern.
        param.x = ChatHeadService.getOffsetX() + iconPosX;

        // When useLeftPosition holds, the saved x is ignored and x depends only on the offset and
        // the side, with the offset's sign reversed between the two sides.
        if (useLeftPosition)
        {
            param.x = iconOnRight ? (-1 * ChatHeadService.getOffsetX() + param.width) : (ChatHeadService.getOffsetX() - param.width);
        }

        param.y = ChatHeadService.getOffsetY() + iconPosY;
        updateCounterGravity();
        return param;
    }

    /**
     * Params for the menu panel: the same flags, type, size and x as this window, but pinned to
     * top centre. y is moved up by half of SP_everyonemodesize so the panel is centred on the
     * saved y; for example, iconPosY 800 with size 200 gives y = 700.
     */
    public WindowManager.LayoutParams getGravityTopLP()
    {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();

        if (lp == null)
        {
            lp = getLP();
        }

        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.flags = lp.flags;
        param.type = lp.type;
        param.width = lp.width;
        param.height = lp.height;
        param.format = lp.format;
        param.x = lp.x;
        param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        param.y = iconPosY - ((sp.getInstance(getContext()).getInt("SP_everyonemodesize") / 2));
        return param;
    }

    /**
     * The counter aligns to the container's right edge when the heads are on the left, and drops
     * that rule when they are on the right.
     */
    public void updateCounterGravity()
    {
        if (!iconOnRight)
        {
            new EasyView(counterView).rule(RelativeLayout.ALIGN_RIGHT, 1);
        }
        else
        {
            new EasyView(counterView).removerule(RelativeLayout.ALIGN_RIGHT);
        }
    }

    public ChatHeadView refreshLayoutParams()
    {
        return applyLayoutParams(getLP());
    }

    /**
     * Runtime errors from the window manager, such as the view not being attached, are printed and
     * swallowed, so callers always get this back.
     */
    public ChatHeadView applyLayoutParams(WindowManager.LayoutParams lp)
    {
        try
        {
            windowManager.updateViewLayout(this, lp);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Looks up the head by exact key match and returns null when no entry has that key.
     */
    final ChatHead getChatHead(String jid)
    {
        ChatHead ch = null;

        for (Map.Entry mpEntry : (Set<Map.Entry>) chatHeads.entrySet())
        {
            if (((String) mpEntry.getKey()).equals(jid))
            {
                ch = (ChatHead) mpEntry.getValue();
                break;
            }
        }

        if (ch == null)
        {
            if (chatHeads.containsKey(jid))
            {
                ch = (ChatHead) chatHeads.get(jid);
            }
        }

        return ch;
    }

    /**
     * True only when a stored key equals jid.
     */
    public boolean hasChatHead(String jid)
    {
        boolean exists = false;
        for (Map.Entry mpEntry : (Set<Map.Entry>) chatHeads.entrySet())
        {
            if (((String) mpEntry.getKey()).equals(jid))
            {
                exists = true;
                break;
            }
        }

        return exists;
    }

    /**
     * Sets the head's slot to the number of cached items in entry and, if the menu panel is
     * visible, posts a ReloadTask to this view. It does nothing without a manager, an entry or a
     * matching head.
     */
    public static void pushChatInfo(String jid, CacheEntry entry)
    {
        ChatHeadView ov = ChatHeadService.getManager();
        if (ov == null)
        {
            return;
        }
        if (entry == null)
        {
            return;
        }
        ChatHead ch = ov.getChatHead(jid);
        if (ch == null)
        {
            return;
        }

        ch.setSlot(entry.size());

        if(ov.headPanel.getVisibility() == View.VISIBLE)
        {
            ov.post(new ReloadTask(ov));
        }
    }

    /**
     * Sums every head's slot and posts SetCountTask with the total; slots 2, 0 and 3 post 5. A
     * total of 0 also posts HideTask first when SP_DESTROYCHATHEADSGC is set. Posting moves the
     * view changes onto the UI thread, so this may be called from any thread.
     */
    public static void refreshCounter()
    {
        ChatHeadView ov = ChatHeadService.getManager();

        if (ov == null)
        {
            return;
        }

        int count = 0;
        Collection cachedValues = ov.chatHeads.values();

        for (Iterator iterator = cachedValues.iterator(); iterator.hasNext();)
        {
            ChatHead ch = (ChatHead) iterator.next();
            count += ch.getSlot();
        }

        if (count == 0)
        {
            if(App.getDefaultPreferences().getBoolean("SP_DESTROYCHATHEADSGC"))
            {
                ov.post(new HideTask());
            }
        }

        ov.post(new SetCountTask(ov, count));
    }

    public ChatHeadView openChatHead(final String jid, MessageStore store)
    {
        return openChatHeadSilently(jid, store, true);
    }

    public ChatHeadView openChatHeadSilently(final String jid, MessageStore store, boolean isFocused)
    {
        return openChatHeadWithOptions(jid, store, true, isFocused);
    }

    /**
     * Loads the cache entry synchronously on the calling thread, then hands adding the head to the
     * service handler via AddHeadTask. Clearing suppressTimeout first lets the following show go
     * through.
     */
    public ChatHeadView openChatHeadWithOptions(final String jid, MessageStore store, boolean forceLocalLookup, boolean isFocused)
    {
        suppressTimeout = false;
        currentJid = jid;
        CacheEntry entry = loadChatInfo(store, jid);
        ChatHeadService.postToHandler(new AddHeadTask(this, jid, entry, store, isFocused));
        return this;
    }

    public ChatHeadView addChatHead(MessageStore store, String contactRef)
    {
        return addChatHeadWithOptions(store, contactRef, true);
    }

    /**
     * Refreshes the cached data for contactRef under the lock, passing requeryDB through to
     * ContactCache.refresh. Without a context it only releases the lock.
     */
    public ChatHeadView addChatHeadWithOptions(MessageStore store, String contactRef, boolean requeryDB)
    {
        lock.lock();
        Context context = getContext();

        if (context == null)
        {
            lock.unlock();
            return this;
        }

        chatCache.refresh(context, contactRef, store, requeryDB);
        lock.unlock();
        return this;
    }

    /**
     * Adds one message to the shared cache under the lock. The call is ignored when there is no
     * manager, because the context comes from it.
     */
    public static void pushChatMessage(String jid, ConversationItem item)
    {
        lock.lock();
        ChatHeadView ov = ChatHeadService.getManager();
        if (ov == null)
        {
            lock.unlock();
            return;
        }
        Context context = ov.getContext();
        chatCache.addEntry(context, jid, item);
        lock.unlock();
    }

    /**
     * Empties the cache, zeroes every head's slot so the counter can fall to 0, reloads the panel
     * when it is visible and posts ShowUnknownTask. The lock is held throughout, so other cache
     * calls in this class wait until the clear is finished.
     */
    public static void clearChatCache()
    {
        lock.lock();
        if (chatCache == null)
        {
            lock.unlock();
            return;
        }

        chatCache.clear();
        ChatHeadView ov = ChatHeadService.getManager();
        if (ov != null)
        {
            Collection cachedValues = ov.chatHeads.values();

            for (Iterator iterator = cachedValues.iterator(); iterator.hasNext();)
            {
                ChatHead ch = (ChatHead) iterator.next();
                ch.setSlot(0);
            }

            if(ov.headPanel.getVisibility() == View.VISIBLE)
            {
                ov.post(new UpdateTask(ov));
            }

            ov.post(new ShowUnknownTask(ov));
        }

        lock.unlock();
    }

    /**
     * Returns null when there is no manager; otherwise returns what ContactCache.loadContact gives
     * for jid, using the manager's context. The lock is released on both branches.
     */
    public static CacheEntry loadChatInfo(MessageStore store, String jid)
    {
        CacheEntry entry = null;
        lock.lock();
        ChatHeadView ov = ChatHeadService.getManager();
        if (ov == null)
        {
            lock.unlock();
        }
        else
        {
            entry = chatCache.loadContact(ov.getContext(), jid, store, true);
            lock.unlock();
        }

        return entry;
    }

    public boolean hasNoChatHeads()
    {
        return chatHeads == null || chatHeads.isEmpty();
    }

    public ChatHeadView showChatHeads()
    {
        return showChatHeadsWith(false);
    }

    /**
     * Does nothing when there are no heads or suppressTimeout is set. If the window was hidden,
     * each head plays its slide animation; if it was already visible and startAnim is true, each
     * plays its own animation instead. In either animated case the counter slides in from the
     * docked side.
     */
    public ChatHeadView showChatHeadsWith(boolean startAnim)
    {
        if (chatHeads == null || chatHeads.isEmpty())
        {
            return this;
        }

        if (suppressTimeout)
        {
            return this;
        }

        // Closes the panel and restores the container and counter, which showChatMenu slides away,
        // before the root is made visible.
        headPanel.hideImmediately();
        container.setVisibility(View.VISIBLE);
        counterView.setVisibility(View.VISIBLE);

        if (isHidden() || startAnim)
        {
            for (Map.Entry mpEntry : (Set<Map.Entry>) chatHeads.entrySet())
            {
                // isHidden is read before setVisibility below, so it still reports the state on
                // entry.
                if (isHidden())
                {
                    ((ChatHead) mpEntry.getValue()).playSlideAnimation();
                }
                else
                {
                    ((ChatHead) mpEntry.getValue()).playAnimation(this, 0);
                }
            }

            Animation a = ChatHead.createSlideInAnimation(getContext(), iconOnRight);

            if (a != null)
            {
                counterView.startAnimation(a);
            }
        }

        setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Resets the panel and children to their shown state and hides only the root, so a later show
     * needs to change just the root's visibility.
     */
    public ChatHeadView hideChatHeads()
    {
        headPanel.hideImmediately();
        container.setVisibility(View.VISIBLE);
        counterView.setVisibility(View.VISIBLE);
        setVisibility(View.GONE);
        return this;
    }

    public boolean isHidden()
    {
        return getVisibility() != View.VISIBLE;
    }

    /**
     * Clears every head's notification view, empties the map, hides the window and the panel
     * bubble, clears the cache and cancels the LED notification. Returns the manager, or null when
     * there is none.
     */
    public static ChatHeadView removeAllChatHeads()
    {
        ChatHeadView ov = ChatHeadService.getManager();

        if (ov == null)
        {
            return ov;
        }

        if (ov.chatHeads == null)
        {
            return ov;
        }

        for (Map.Entry mpEntry : (Set<Map.Entry>) ov.chatHeads.entrySet())
        {
            ChatHead v = (ChatHead) mpEntry.getValue();
            View headView = v.clearNotification();
            ov.container.removeView(headView);
        }

        ov.chatHeads.clear();
        ov.hideChatHeads();
        ov.headPanel.refreshChatHeads();
        ov.headPanel.hideBubble();
        ChatHeadView.clearChatCache();
        LedNotificationHelper.cancelLedNotification(ov.getContext());
        return ov;
    }

    public static void removeChatHead(String jid)
    {
        removeChatHeadFrom(jid, false);
    }

    /**
     * Removes the head stored under jid and hides the window once no heads are left. The panel
     * refresh, the bubble hide and the counter recount run even when no key matched. animate is
     * passed on to the panel's bubble hide.
     */
    public static void removeChatHeadFrom(String jid, boolean animate)
    {
        ChatHeadView ov = ChatHeadService.getManager();

        if (ov == null)
        {
            return;
        }

        if (jid == null)
        {
            return;
        }

        if (ov.chatHeads == null)
        {
            return;
        }

        if (ov.chatHeads.isEmpty())
        {
            return;
        }

        for (Map.Entry mpEntry : (Set<Map.Entry>) ov.chatHeads.entrySet())
        {
            if (!((String) mpEntry.getKey()).equals(jid))
            {
                continue;
            }

            ChatHead v = (ChatHead) mpEntry.getValue();
            View headView = v.clearNotification();
            ov.container.removeView(headView);
            ov.chatHeads.remove(jid);

            if (!ov.chatHeads.isEmpty())
            {
                // The current conversation moves to whichever key the map iterator yields first;
                // ConcurrentHashMap defines no order, so this can be any remaining head.
                if (ov.currentJid.equals(jid))
                {
                    ov.currentJid = (String) ov.chatHeads.keySet().iterator().next();
                }
            }

            break;
        }

        ov.headPanel.refreshChatHeads();
        ov.headPanel.animateBubbleHide(animate);
        refreshCounter();

        if (ov.chatHeads.isEmpty())
        {
            ov.hideChatHeads();
        }
    }

    /**
     * Removes the panel window and then this window; an error from removing this window, for
     * example when it is already removed, is ignored.
     */
    public ChatHeadView dismiss()
    {
        if (headPanel != null)
        {
            headPanel.removeFromWindow();
        }

        try
        {
            windowManager.removeView(this);
        }
        catch (Exception e)
        {
            // Ignore the error:
        }

        return this;
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Only records the long press and consumes it; the flag is reset on the next ACTION_DOWN.
        longPressed = true;
        return true;
    }

    /**
     * Called once at the start of a drag so that every head shows in full while moving.
     */
    private void showHeadsFull()
    {
        for (Map.Entry mpEntry : (Set<Map.Entry>) chatHeads.entrySet())
        {
            ChatHead v = (ChatHead) mpEntry.getValue();
            v.showFull();
        }
    }

    /**
     * Adds a 100-unit square, scaled by App.scaleNumberWhole, with a close icon as its own window.
     * It sits at x 0 and at y (-offsetY)/4*2, where the integer division runs before the multiply:
     * an offsetY of -961 gives 240*2 = 480. isOverDeleteZone uses the same formula, so the two
     * must change together.
     */
    private void showDeleteZone()
    {
        deleteZone = new EasyView(getContext(), RelativeLayout.class).squaresizepx(App.scaleNumberWhole(100)).image(R.drawable.delete_ch);
        EasyView deleteIcon = new EasyView(getContext(), ImageView.class).center().image(R.drawable.ic_menu_close_clear_cancel);
        deleteZone.add(deleteIcon);

        WindowManager.LayoutParams rp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        rp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        rp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        if (sp.getInstance(getContext()).getBoolean("SP_overlockscreen"))
        {
            rp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        rp.width = deleteZone.width();
        rp.height = deleteZone.height();
        rp.format = PixelFormat.TRANSPARENT;
        rp.x = 0;
        rp.y = (-1 * ChatHeadService.getOffsetY()) / 4 * 2;

        if(deleteZone.v() != null)
        {
            windowManager.addView(deleteZone.v(), rp);
        }
    }

    /**
     * Rectangle overlap test between the dragged head, centred on the event point with the given
     * size, and the delete zone moved into raw coordinates by subtracting the service offsets.
     * With offsets -540 and -960 and a 100 px zone, the zone spans x 490 to 590 and y 1390 to 1490
     * (centre 480 + 960). deleteZone must be non-null, which holds while dragging because
     * showDeleteZone runs on the first drag move.
     */
    private boolean isOverDeleteZone(int eventy, int eventx, int width, int height)
    {
        int leftPos = 0 - (deleteZone.width() / 2);
        int rightPos = (deleteZone.width() / 2) + 0;
        int topPos = (-1 * ChatHeadService.getOffsetY()) / 4 * 2 - (deleteZone.height() / 2);
        int bottomPos = (-1 * ChatHeadService.getOffsetY()) / 4 * 2 + (deleteZone.height() / 2);
        leftPos = leftPos + (-1 * ChatHeadService.getOffsetX());
        rightPos = rightPos + (-1 * ChatHeadService.getOffsetX());
        topPos = topPos + (-1 * ChatHeadService.getOffsetY());
        bottomPos = bottomPos + (-1 * ChatHeadService.getOffsetY());
        int eventleftx = eventx - width / 2;
        int eventrightx = eventx + width / 2;
        int eventtopy = eventy - height / 2;
        int eventbottomy = eventy + height / 2;

        if (eventrightx >= leftPos && eventbottomy >= topPos && eventleftx < rightPos && eventtopy < bottomPos)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Does nothing when no zone exists; window errors are swallowed and the reference is always
     * dropped.
     */
    private void removeDeleteZone()
    {
        if (deleteZone != null)
        {
            try
            {
                windowManager.removeView(deleteZone.v());
            }
            catch (Exception e)
            {
            }

            deleteZone = null;
        }
    }

    /**
     * Opens the current conversation either through ChatService, when SP_popupchats is set, or in
     * the chatact activity, after clearing suppressTimeout and stopping any running timeout.
     * NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK replaces
     * whatever the task already held.
     */
    public static void openChatScreen()
    {
        ChatHeadView ov = ChatHeadService.getManager();

        if (ov == null)
        {
            return;
        }

        if (ov.getContext() == null)
        {
            return;
        }

        ov.suppressTimeout = false;
        ov.cancelTimeout();

        if (sp.getInstance(ov.getContext()).getBoolean("SP_popupchats"))
        {
            Intent serviceIntent = new Intent(ov.getContext(), ChatService.class);
            serviceIntent.putExtra("jid", ov.currentJid);
            ov.getContext().startService(serviceIntent);
        }
        else
        {
            Intent i = new Intent(ov.getContext(), chatact.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("jid", ov.currentJid);
            ov.getContext().startActivity(i);
        }
    }

    /**
     * Opens the bubble only when exactly one head exists; onAnimationEnd case 1 calls it.
     */
    public void openFirstChat()
    {
        if (chatHeads.size() == 1)
        {
            String[] jids = (String[]) chatHeads.keySet().toArray(new String[chatHeads.size()]);
            openChat(jids[0]);
        }
    }

    /**
     * Hides the menu via showPopup only when exactly one head exists; openChat calls it after
     * closing a bubble.
     */
    public void showIfSingle()
    {
        if (chatHeads.size() == 1)
        {
            showPopup();
        }
    }

    /**
     * Stops the timeout and fills in slot counts from the cache for heads showing 0, then
     * recounts. When SP_DESTROYCHATHEADSIFWA is set, the loop breaks on its first pass and the
     * recount is skipped. The container and counter then slide out at half their normal duration
     * while the panel opens its menu at the top-centre params.
     */
    public void showChatMenu()
    {
        cancelTimeout();
        MessageStore store = MessageStore.getInstance(serviceContext);

        for (Map.Entry mpEntry : (Set<Map.Entry>) chatHeads.entrySet())
        {
            ChatHead c = (ChatHead) mpEntry.getValue();

            if (sp.getInstance(serviceContext).getBoolean("SP_DESTROYCHATHEADSIFWA"))
            {
                break;
            }
            else
            {
                if (c.getSlot() == 0)
                {
                    CacheEntry chatEntry = loadChatInfo(store, c.getJID());
                    c.setSlot(chatEntry.size());
                }
            }
        }

        if (!sp.getInstance(serviceContext).getBoolean("SP_DESTROYCHATHEADSIFWA"))
        {
            refreshCounter();
        }

        Animation a = ChatHead.createSlideOutAnimation(getContext(), iconOnRight, 3);
        a.setDuration(a.getDuration() / 2);
        // Only the container's animation has this as listener, so onAnimationEnd runs once for the
        // pair.
        a.setAnimationListener(this);
        container.startAnimation(a);
        Animation c = ChatHead.createSlideOutAnimation(getContext(), iconOnRight, 0);
        c.setDuration(c.getDuration() / 2);
        counterView.startAnimation(c);
        headPanel.refreshChatHeads();
        headPanel.hideBubble();
        headPanel.showMenu(iconOnRight, getGravityTopLP(), this, 1);
    }

    public void showPopup()
    {
        headPanel.hideMenu(iconOnRight, this, 2);
    }

    /**
     * Appends a newline and then one message. Group chat records get the sender's contact name in
     * bold plus ": ", records of any type other than TEXT show the media string, and SMS records
     * show their body. An item with neither record adds only the newline.
     */
    public static void appendMessage(Context context, MessageStore store, SpannableStringBuilder text, ConversationItem msg)
    {
        text.append("\n");
        int pos;
        String content = "";

        if (msg.chatRecord != null)
        {
            if (msg.chatRecord.fromGroup)
            {
                pos = text.length();
                String userName = SmsContacts.findContactName(context, store, msg.chatRecord.sender);
                text.append(userName).append(": ");
                text.setSpan(new StyleSpan(Typeface.BOLD), pos, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            content = (msg.chatRecord.type != MessageType.TEXT)
                          ? context.getString(R.string.media)
                          : msg.chatRecord.text;
        }
        else if (msg.smsRecord != null)
        {
            content = msg.smsRecord.body;
        }

        text.append(content);
    }

    /**
     * Merges entry.items and entry.extraItems via SmsContacts.mergeConversations and appends each
     * item, so a non-empty result starts with a newline.
     */
    public static SpannableStringBuilder buildMessages(Context context, MessageStore store, CacheEntry entry)
    {
        SpannableStringBuilder text = new SpannableStringBuilder();
        ArrayList<ConversationItem> displayMerge = SmsContacts.mergeConversations(entry.items, entry.extraItems);

        for (ConversationItem msg : displayMerge)
        {
            appendMessage(context, store, text, msg);
        }

        return text;
    }

    /**
     * Returns the bold label followed by the messages, each on its own line. The messages are
     * dropped when they are empty or a single bare newline, as from one item with no records. For
     * example, label L with messages a and b gives "L\na\nb" with only L bold; a null entry gives
     * an empty builder.
     */
    public static SpannableStringBuilder buildChatText(Context context, MessageStore store, CacheEntry entry)
    {
        if (entry == null)
        {
            return new SpannableStringBuilder();
        }

        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(entry.label);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder messages = buildMessages(context, store, entry);

        if (!messages.toString().equals("") && !messages.toString().equals("\n"))
        {
            text.append(messages);
        }

        return text;
    }

    /**
     * Toggles the bubble for jid. A call while the bubble already shows jid hides it, and hides
     * the menu when only one head exists; otherwise the text is shown. The last argument to
     * showMessage is true when SMS is disabled or the entry has no extra items. Nothing happens
     * without a context or a cache entry.
     */
    public void openChat(String jid)
    {
        Context context = getContext();

        if (context == null)
        {
            return;
        }

        MessageStore store = MessageStore.getInstance(context);
        CacheEntry entry = loadChatInfo(store, jid);

        if (entry != null)
        {
            SpannableStringBuilder text = buildChatText(context, store, entry);

            if(headPanel.isShowingFor(jid))
            {
                // Close the popup:
                headPanel.animateBubbleHide(true);
                showIfSingle();
            }
            else
            {
                headPanel.showMessage(jid, text, (!AppUtils.isSmsEnabled(context) || !(entry.extraItems != null && !entry.extraItems.isEmpty())));
            }
        }
    }

    /**
     * Opens QuickReplyOverlay for jid with the merged history and a title built from
     * R.string.fn_reply filled in with the entry's label.
     */
    public void quickReply(String jid)
    {
        Context context = getContext();
        Context appContext = (context != null) ? context.getApplicationContext() : null;

        if (appContext != null)
        {
            MessageStore store = MessageStore.getInstance(appContext);
            CacheEntry entry = loadChatInfo(store, jid);

            if (entry != null)
            {
                SpannableStringBuilder current = buildMessages(appContext, store, entry);
                // True when there are no primary items and SMS is enabled.
                boolean noReplyInfo = ((entry.items == null || entry.items.isEmpty()) && AppUtils.isSmsEnabled(appContext));
                // True in two cases: noReplyInfo holds and either SP_prefans is not the SMS
                // ordinal or jid is an SMS contact; or noReplyInfo is false, the entry is flagged
                // and SP_prefans equals the other ChatSource ordinal tested here.
                boolean canSend = (noReplyInfo && (sp.getInstance(appContext).getInt("SP_prefans") != ChatSource.SMS.ordinal() || AppUtils.isSmsContact(jid))) || (!noReplyInfo && entry.flagged && sp.getInstance(appContext).getInt("SP_prefans") == ChatSource.WHATSAPP.ordinal());
                boolean hidemedia = entry.flagged;
                String title = String.format(appContext.getString(R.string.fn_reply), entry.label);
                QuickReplyOverlay.init(appContext, jid, canSend, hidemedia, title, current, false, this);
            }
        }
    }

    /**
     * Acts only while the menu is hidden: it posts a redraw to the service handler and restarts
     * the timeout thread from zero.
     */
    public void onChatHeadTapped()
    {
        suppressTimeout = false;

        if (headPanel.isMenuHidden())
        {
            ChatHeadService.postToHandler(new RedrawTask(this));
            cancelTimeout();
            startTimeout();
        }
    }

    /**
     * An SP_timeout of 0 disables the timeout. Otherwise each call starts a new TimeoutRunnable
     * thread, so callers cancel first to keep only one running.
     */
    public void startTimeout()
    {
        if (sp.getInstance(getContext()).getInt("SP_timeout") == 0)
        {
            return;
        }

        timeoutThread = new Thread(new TimeoutRunnable(this));
        timeoutThread.start();
    }

    /**
     * Only a live thread is interrupted and its reference cleared; a finished thread stays
     * referenced.
     */
    public void cancelTimeout()
    {
        if (timeoutThread != null && timeoutThread.isAlive())
        {
            timeoutThread.interrupt();
            timeoutThread = null;
        }
    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    /**
     * Dispatches on the value carried by the finished animation, which must be a ValueHolder.
     * Value 1 opens the bubble when there is a single head, 2 shows the heads again with
     * animation, and 3 hides this window. Other values do nothing.
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        switch (((ValueHolder) animation).getValue())
        {
            case 1:
                {
                    openFirstChat();
                    break;
                }

            case 2:
                {
                    showChatHeadsWith(true);
                    break;
                }

            case 3:
                {
                    setVisibility(View.GONE);
                    break;
                }

            default:
            {
                break;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    /**
     * Handles panel buttons for the conversation whose bubble is open; does nothing when no bubble
     * jid is set or the context is gone.
     */
    @Override
    public void onClick(View v)
    {
        Context context = getContext();
        String preselected = headPanel.getBubbleJID();

        if ((preselected == null || preselected.equals("")) || context == null)
        {
            return;
        }

        switch (v.getId())
        {
            case R.id.qr_send:
                {
                    // The send button carries its target jid as a tag; the head under that jid is
                    // removed, and without a tag nothing is removed.
                    Object tag = v.getTag(R.id.qr_strJID);
                    if (tag != null)
                    {
                        removeChatHead(tag.toString());
                    }

                    break;
                }

            case R.id.chatheadmenu_quickreply:
            {
                quickReply(preselected);
                break;
            }

            case R.id.chatheadmenu_markread:
                {
                    MessageStore store = MessageStore.getInstance(context);
                    CacheEntry entry = loadChatInfo(store, preselected);
                    // Marks the chat opened, passing whether it has extra items, and then removes
                    // its head.
                    SmsContacts.onChatOpened(context, preselected, entry.extraItems != null && !entry.extraItems.isEmpty(), false, false, true);
                    removeChatHead(preselected);
                    break;
                }

            case R.id.chatheadmenu_openchat:
                {
                    // Set first because openChatScreen reads currentJid.
                    currentJid = preselected;
                    openChatScreen();
                    break;
                }

            default:
            {
                break;
            }
        }
    }

    /**
     * Does nothing while the menu is showing. Otherwise it feeds the gesture detector and handles
     * dragging. It always returns false, so the view's own touch handling, including long click,
     * still sees the events.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if (!headPanel.isMenuHidden())
        {
            return false;
        }
        else
        {
            // An action value of -1000000000 skips the detector and is then handled the same way
            // as ACTION_UP.
            if (event.getAction() != -1000000000)
            {
                gestureDetector.onTouchEvent(event);
            }

            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();

            // Without window params the view is not attached, so there is nothing to move.
            if (lp == null)
            {
                return false;
            }

            switch (event.getAction())
            {
                case -1000000000:
                case MotionEvent.ACTION_UP:
                    if (dragging)
                    {
                        boolean overDeleteZone = isOverDeleteZone((int) event.getRawY(), (int) event.getRawX(), lp.width, lp.height);

                        if (!overDeleteZone)
                        {
                            // A plain drop docks to the side the finger ended on: raw x plus
                            // offset x above 0 means right, so offset -540 with raw x 700 gives
                            // 160 and docks right. A fling flips the current side instead.
                            if (!gestureHandler.isFlung())
                            {
                                iconOnRight = ((int) event.getRawX() + ChatHeadService.getOffsetX()) > 0;
                            }
                            else
                            {
                                iconOnRight = !iconOnRight;
                            }

                            // getLP later adds the service offsets back to these saved raw
                            // coordinates.
                            iconPosY = (int) event.getRawY();
                            iconPosX = (int) event.getRawX();
                            sp.getInstance(getContext()).put("SP_iconright", iconOnRight);
                            sp.getInstance(getContext()).put("SP_iconposy", iconPosY);
                            sp.getInstance(getContext()).put("SP_iconposx", iconPosX);
                        }

                        // Snaps to the docked position from the saved state and removes the zone;
                        // only after that are all heads cleared if the drop was on the zone.
                        refreshLayoutParams();
                        removeDeleteZone();
                        if (overDeleteZone)
                        {
                            removeAllChatHeads();
                        }
                    }

                    // On a tap, if the Access setup succeeds, SP_showCHMenu chooses between the
                    // menu and the chat screen; if it throws, the menu is shown.
                    if (gestureHandler.isTapped())
                    {
                        try
                        {
                            Access.initWithAppContext(getContext(), RequestCodes.REQUEST_CODE_1, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());

                            if (sp.getInstance(getContext()).getBoolean("SP_showCHMenu"))
                            {
                                showChatMenu();
                            }
                            else
                            {
                                openChatScreen();
                            }
                        }
                        catch (Exception e)
                        {
                            showChatMenu();
                        }
                    }
                    else if (doubleTapQr && gestureHandler.isDoubleTapped())
                    {
                        quickReply(currentJid);
                    }

                    // Resets the per-gesture state so the next touch starts fresh.
                    gestureHandler.clearFlags();
                    dragging = false;
                    touchDownTime = 0;
                    return false;

                // ACTION_DOWN falls through into the move case. touchDownTime was just set, so the
                // elapsed time is at most 100 ms and the case breaks without moving.
                case MotionEvent.ACTION_DOWN:
                    longPressed = false;
                    touchDownTime = System.currentTimeMillis();
                    overDeleteZone = false;

                case MotionEvent.ACTION_MOVE:
                    {
                        // Moves within the first 100 ms after the down are ignored, so a quick tap
                        // never starts a drag.
                        if (System.currentTimeMillis() - touchDownTime <= 100L)
                        {
                            break;
                        }
                        // The window follows the finger: raw coordinates plus the service offsets.
                        lp.x = ChatHeadService.getOffsetX() + (int) event.getRawX();
                        lp.y = ChatHeadService.getOffsetY() + (int) event.getRawY();

                        // On the first drag frame only, the heads are expanded and the delete zone
                        // window is added.
                        if (!dragging)
                        {
                            showHeadsFull();
                            showDeleteZone();
                        }

                        dragging = true;

                        try
                        {
                            // An IllegalArgumentException, as when the view is no longer attached,
                            // is ignored.
                            windowManager.updateViewLayout(view, lp);
                        }
                        catch (IllegalArgumentException e)
                        {
                            // Ignore the error
                        }

                        if (isOverDeleteZone((int) event.getRawY(), (int) event.getRawX(), lp.width, lp.height))
                        {
                            // The image swaps only when the head crosses the zone's edge, not on
                            // every move.
                            if (!overDeleteZone)
                            {
                                deleteZone.image(R.drawable.delete_hover);
                                overDeleteZone = true;
                            }
                        }
                        else if (overDeleteZone)
                        {
                            deleteZone.image(R.drawable.delete_ch);
                            overDeleteZone = false;
                        }

                        break;
                    }

                default:
                {
                    return false;
                }
            }

            return false;
        }
    }
}
