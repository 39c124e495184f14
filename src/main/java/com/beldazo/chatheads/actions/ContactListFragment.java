/*
 * Per-contact settings screen: it shows the contact list and, for the contact in contactJid, a
 * menu whose choices load ContactSettings, change one value and save it. On entering, a delayed
 * task starts a service check, and checkEnvironment checks root access, the com.whatsapp package
 * and system services, showing progress and one-time notices through small Runnable and listener
 * classes that hold this fragment. Menu dialogs are told apart in onClick by their ThemedDialog
 * style (1 for the contact menu, 2 for reset), and contact-picker results by request code (3 for
 * predefined responses, 4 for aliases). UI changes from the check and load methods go through
 * runOnUiThread.
 */
package com.beldazo.chatheads.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.beldazo.WWA.Access;
import com.beldazo.chatheads.App;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.MessageStore;
import com.beldazo.chatheads.ContactIcon;
import com.beldazo.chatheads.ContactPhotos;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.activities.ImageCutAct;
import com.beldazo.chatheads.cache.BitmapCache;
import com.beldazo.chatheads.dialogs.ColorPickListener;
import com.beldazo.chatheads.dialogs.ColorPicker;
import com.beldazo.chatheads.dialogs.ColorPickerDialog;
import com.beldazo.chatheads.dialogs.ContactSelectDialog;
import com.beldazo.chatheads.dialogs.InputValidator;
import com.beldazo.chatheads.dialogs.ListResultListener;
import com.beldazo.chatheads.dialogs.PatternPickListener;
import com.beldazo.chatheads.dialogs.VibrationPatternDialog;
import com.beldazo.chatheads.contacts.AliasUtil;
import com.beldazo.chatheads.contacts.SmsContacts;
import com.beldazo.chatheads.receivers.GoogleNowMatcher;
import com.beldazo.chatheads.services.ChatHeadService;
import com.beldazo.chatheads.services.NotifierServiceApi18;
import com.beldazo.chatheads.views.BounceListView;

import java.util.ArrayList;

import support.lib.core.CrashReporter;
import support.lib.core.DialogBuilder;
import support.lib.core.PremiumPackage;
import support.lib.core.RequestCodes;
import support.lib.core.Root;
import support.lib.core.ThemedDialog;
import s.lib.core.pager.ViewFragment;
import support.lib.core.sp;
import lib.core.views.EasyView;
import lib.core.views.ViewUtils;

public class ContactListFragment extends ViewFragment implements DialogInterface.OnClickListener, AbsListView.RecyclerListener, ColorPickListener, InputValidator, ListResultListener, PatternPickListener {
    /**
     * Null means no progress dialog is open; DismissProgressTask dismisses it on the UI thread and
     * resets it to null.
     */
    ProgressDialog progressDialog = null;
    /**
     * Null until loadContacts builds it; setSearchFilter skips the refresh while it is null.
     */
    ContactListAdapter contactAdapter = null;
    /**
     * Always stored lowercase by setSearchFilter.
     */
    String searchFilter = "";
    /**
     * Contact whose settings the menu actions load and save; the handlers that check it return at
     * once when it is null or empty.
     */
    String contactJid = "";
    /**
     * Photo id passed to ContactPhotos.getContactPhotoById when showIconChooser offers a custom
     * icon tile.
     */
    long customIconId = 0;
    BitmapCache contactIcons = null;
    /**
     * headerView's background shows the inline state toggled by menu entry 0; avatarView shows the
     * contact icon, and refreshAvatar does nothing while it is null.
     */
    EasyView headerView, avatarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before inflation so that refreshAvatar and onDestroyView() always find a cache.
        contactIcons = new BitmapCache();
        super.inflateView(inflater, container, savedInstanceState, R.layout.contactlist);
        return view;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // On enter, the service check is delayed by the system medium animation time so it starts
        // after the transition; with the R.anim.nothing transition the delay is 0.
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        if (enter) {
            int animationDelay = getResources().getInteger(android.R.integer.config_mediumAnimTime);
            if (nextAnim == R.anim.nothing) animationDelay = 0;
            App.postDelayed(new AnimationDelayTask(this), animationDelay);
        }
        return anim;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    void showContactMenu(){
        if (contactJid == null || contactJid.equals("")) return;
        ContactSettings settings = ContactSettings.load(resolveActivity(), contactJid);
        String[] menu = getResources().getStringArray(R.array.contactmenu);
        // When inline is on, the first entry (the toggle in handleContactOption case 0) is
        // relabelled with R.string.enable; the length check covers an empty array.
        if (settings.inline && menu.length > 0) menu[0] = getResources().getString(R.string.enable);
        // Style 1 marks this dialog as the contact menu; onClick reads it back to route item
        // indexes to handleContactOption.
        AlertDialog dialog = new DialogBuilder(resolveActivity())
                .setStyle(1)
                .setWindowAnimations(R.style.DialogAnimation)
                .setItems(menu, 0, this)
                .lock()
                .getDialog();
        dialog.show();
    }

    void showResetMenu(){
        if (contactJid == null || contactJid.equals("")) return;
        ContactSettings.load(resolveActivity(), contactJid);
        // Style 2 marks the reset menu, so onClick routes its item indexes to handleResetOption.
        AlertDialog dialog = new DialogBuilder(resolveActivity()).setStyle(2)
                .setWindowAnimations(R.style.DialogAnimation)
                .setItemsRes(R.array.contactmenu_reset, 0, this)
                .lock()
                .getDialog();
        dialog.show();
    }

    public void refreshAvatar(){
        if (avatarView == null) return;
        ContactSettings settings = ContactSettings.load(resolveActivity(),  contactJid);
        // The cached bitmap is removed first so loadBitmap builds it again from the current
        // settings, for example after the stored icon is deleted.
        contactIcons.remove(contactJid);
        avatarView.image(contactIcons.loadBitmap(resolveActivity(), contactJid, settings));
    }

    public void setSound(Uri uri){
        Activity activity = resolveActivity();
        if (activity == null) return;
        ContactSettings settings = ContactSettings.load(activity, contactJid);
        // The stored value has three forms: "null" when the picker returned no URI, "DEFAULT" when
        // the URI text is empty, otherwise the URI string.
        settings.soundUri = uri == null ? "null" : uri.toString();
        if (settings.soundUri.equals("")) settings.soundUri = "DEFAULT";
        settings.save();
    }

    void showGroupDialog(){
        try{
            // Request code 4 sends the result through onValidate and onListResult as aliases; the
            // dialog starts from the contact's current aliases. Any exception here is caught and
            // ignored, so no dialog appears.
            Access.initWithAppContext(resolveActivity(), RequestCodes.REQUEST_CODE_2, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
            new ContactSelectDialog(resolveActivity(), AliasUtil.getNamesFor(contactJid)).setResultListener(this).setValidator(this).setRequestCode(4).show();
        }catch (Exception e){}
    }

    void showContactPicker(ArrayList initialSelection){
        try{
            Access.initWithAppContext(resolveActivity(), RequestCodes.REQUEST_CODE_2, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
            // Request code 3 makes onListResult store the selection as predefined responses.
            new ContactSelectDialog(resolveActivity(), initialSelection).setResultListener(this).setValidator(this).setRequestCode(3).show();
        }catch (Exception e){}
    }

    void pickSound(String soundUri){
        try{
            Activity activity = resolveActivity();
            Access.initWithAppContext(activity, RequestCodes.REQUEST_CODE_2, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
            // "DEFAULT" is passed on as an empty string, and the result returns with request code 1003.
            AppUtils.pickRingtone(activity,soundUri.equals("DEFAULT")?"":soundUri,1003, true);
        }catch (Exception e){}
    }

    void showVibrationDialog(String vibrationPattern){
        try{
            Activity activity = resolveActivity();
            Access.initWithAppContext(activity, RequestCodes.REQUEST_CODE_2, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
            // The dialog starts from the stored pattern; its result comes back through
            // onPatternPicked.
            VibrationPatternDialog pd = new VibrationPatternDialog(activity, vibrationPattern);
            pd.setResultCallback(this).show();
        }catch (Exception e){}
    }

    void showColorDialog(int color){
        try{
            Activity activity = resolveActivity();
            Access.initWithAppContext(activity, RequestCodes.REQUEST_CODE_2, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
            // Opens at the stored LED color; onColorPicked saves the result.
            ColorPickerDialog cpd = new ColorPickerDialog(activity, color, null);
            cpd.setResultCallback(this).show();
        }catch (Exception e){}
    }

    /**
     * Seven masks in rows of 3, 3 and 1, with the gallery tile after the last. vbox stacks root,
     * middleRow and lastRow.
     */
    void showMaskPicker(){
        EasyView root = new EasyView(resolveActivity(), LinearLayout.class).rule(RelativeLayout.CENTER_IN_PARENT);

        ((LinearLayout) root.v()).setOrientation(LinearLayout.HORIZONTAL);
        EasyView middleRow = new EasyView(resolveActivity(), LinearLayout.class).rule(RelativeLayout.CENTER_IN_PARENT);
        ((LinearLayout) middleRow.v()).setOrientation(LinearLayout.HORIZONTAL);
        EasyView lastRow = new EasyView(resolveActivity(), LinearLayout.class).rule(RelativeLayout.CENTER_IN_PARENT);
        ((LinearLayout) lastRow.v()).setOrientation(LinearLayout.HORIZONTAL);
        EasyView vbox = new EasyView(resolveActivity(), LinearLayout.class).rule(RelativeLayout.CENTER_IN_PARENT);
        ((LinearLayout) vbox.v()).setOrientation(LinearLayout.VERTICAL);

        EasyView fl = new EasyView(resolveActivity(), RelativeLayout.class).add(vbox.add(root).add(middleRow).add(lastRow)).width(ViewGroup.LayoutParams.MATCH_PARENT).padding(10);
        AlertDialog dialog = new AlertDialog.Builder(resolveActivity()).setView(fl.v()).create();

        // For example, i = 4 picks mask5 and, being below 6 but not below 3, lands in middleRow;
        // only i = 6 goes to lastRow, ahead of the gallery tile.
        for (int i = 0; i < 7; i++) {
            EasyView masked;
            int rid = 0;
            switch (i){
                case 0 : rid = R.drawable.mask; break;
                case 1 : rid = R.drawable.mask2; break;
                case 2 : rid = R.drawable.mask3; break;
                case 3 : rid = R.drawable.mask4; break;
                case 4 : rid = R.drawable.mask5; break;
                case 5 : rid = R.drawable.mask6; break;
                case 6 : rid = R.drawable.mask7; break;
            }
            masked = new EasyView(resolveActivity(), ImageView.class).squaresize(60).image(rid);
            // The dialog is created before the tiles so each DialogBitmapTask can hold it together
            // with its tile and drawable id.
            masked.click(new DialogBitmapTask(this, dialog,masked,rid));
            ( i < 3 ? root : i < 6 ? middleRow : lastRow).add(masked);
        }
        lastRow.add(new EasyView(resolveActivity(), ImageView.class).squaresize(60).image(android.R.drawable.ic_menu_gallery).click(new GalleryClickListener(this, dialog)));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    public void showIconChooser(Bitmap maskBitmap){
        if (maskBitmap == null) return;
        // The mask reaches ImageCutAct through a static field rather than the intent; cropIcon
        // passes the source bitmap the same way.
        ImageCutAct.maskBitmap = maskBitmap;
        MessageStore.getInstance(resolveActivity());
        // The contact icon is requested at 60 dp converted to pixels; MessageStore.getInstance is
        // called just before, and its result is not kept.
        ContactIcon icon = MessageStore.getContactIcon(contactJid, ViewUtils.dpToPx(resolveActivity(), 60));
        Bitmap customIcon = ContactPhotos.getContactPhotoById(resolveActivity(), customIconId);

        EasyView root = new EasyView(resolveActivity(), RelativeLayout.class).rule(RelativeLayout.CENTER_IN_PARENT);

        EasyView fl = new EasyView(resolveActivity(), RelativeLayout.class).add(root).width(ViewGroup.LayoutParams.MATCH_PARENT).padding(10);
        AlertDialog dialog = new AlertDialog.Builder(resolveActivity()).setView(fl.v()).create();

        // margin counts the tiles placed so far; since all tiles share one RelativeLayout, each is
        // shifted by margin × 70. With no contact icon but a custom icon, the custom tile sits at
        // 0 and the gallery tile at 70; with both, they sit at 0, 70 and 140.
        int margin = 0;
        if (icon != null && icon.bitmap != null) {
            root.add(new EasyView(resolveActivity(), ImageView.class).squaresize(60).image(icon.bitmap).click(new ImageSendTask(this, dialog, icon)));
            margin++;
        }
        if (customIcon != null) {
            root.add(new EasyView(resolveActivity(), ImageView.class).margin(margin * 70, 0, 0, 0).squaresize(60).image(customIcon).click(new BitmapApplyTask(this, dialog, customIcon)));
            margin++;
        }
        // The gallery tile is always added, so the dialog offers at least one choice.
        root.add(new EasyView(resolveActivity(), ImageView.class).margin(margin * 70, 0, 0, 0).squaresize(60).image(android.R.drawable.ic_menu_gallery).click(new GalleryIconListener(this, dialog)));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    public void cropIcon(Bitmap sourceBitmap){
        ImageCutAct.sourceBitmap = sourceBitmap;
        Intent intent = new Intent(resolveActivity(), ImageCutAct.class);
        // Only the contact id travels in the intent; the bitmaps sit in ImageCutAct's static
        // fields. The result returns to the activity with request code 1002.
        intent.putExtra("jid", contactJid);
        resolveActivity().startActivityForResult(intent, 1002);
    }

    @Override
    public void onColorPicked(View source, int requestCode, int result, int color) {
        if (contactJid == null || contactJid.equals("")) return;

        // The negative button stores opaque black instead of the picked color.
        if (result == DialogInterface.BUTTON_NEGATIVE) color = 0xff000000;

        ContactSettings settings = ContactSettings.load(resolveActivity(), contactJid);
        settings.ledColor = color;
        settings.save();
    }

    @Override
    public void onPatternPicked(int requestCode, int mode, Integer[] pattern) {
        if (contactJid == null || contactJid.equals("")) return;
        // The negative button stores the literal "null". Otherwise the pattern is encoded through
        // VibrationPatternDialog.
        String vibrationPattern = mode == DialogInterface.BUTTON_NEGATIVE ? "null" : VibrationPatternDialog.encode(pattern);
        ContactSettings settings = ContactSettings.load(resolveActivity(), contactJid);
        settings.vibrationPattern = vibrationPattern;
        settings.save();
    }

    @Override
    public void onMovedToScrapHeap(View view) {

    }

    private void handleContactOption(int which){
        if (contactJid == null || contactJid.equals("")) return;
        ContactSettings settings = ContactSettings.load(resolveActivity(), contactJid);
        switch (which){
            case 0       :{
                // Case indexes follow the order of R.array.contactmenu; entry 0 flips inline,
                // saves, and repaints the header with the light_dark or light attribute to match.
                settings.inline = !settings.inline;
                settings.save();
                headerView.backgroundattronly(settings.inline ? R.attr.light_dark : R.attr.light);
                break;
            }
            case 1       :{
                showMaskPicker();
                break;
            }
            case 2       :{
                // Without a stored outgoing bubble colour, the picker opens at 0xffdddddd.
                int defaultColor = (settings.hasBubbleColorOut ? settings.bubbleColorOut : 0xffdddddd);
                ColorPickerDialog.open(resolveActivity(), defaultColor, new BubbleColorOutCallback(this, settings), true);
                break;
            }
            case 3       :{
                // Without a stored incoming bubble colour, the picker opens at 0xffd0d0d0.
                int defaultColor = (settings.hasBubbleColorIn ? settings.bubbleColorIn : 0xffd0d0d0);
                ColorPickerDialog.open(resolveActivity(), defaultColor, new BubbleColorInCallback(this, settings), true);
                break;
            }
            case 4       :{
                // The current predefined responses become the picker's initial selection;
                // onListResult stores the new list under request code 3.
                showContactPicker(settings.predefinedResponses);
                break;
            }
            case 5       :{
                showGroupDialog();
                break;
            }
            case 6       :{
                // Passes the stored sound value, which pickSound turns from "DEFAULT" into an
                // empty string.
                pickSound(settings.soundUri);
                break;
            }
            case 7       :{
                showVibrationDialog(settings.vibrationPattern);
                break;
            }
            case 8       :{
                showColorDialog(settings.ledColor);
                break;
            }
            case 9       :{
                showResetMenu();
                break;
            }
        }
    }

    private void handleResetOption(int which){
        if (contactJid == null || contactJid.equals("")) return;

        // Each entry clears one stored setting and saves: empty sound and vibration pattern, LED
        // color 0, or both bubble color flags off, so the color pickers open at their fallback
        // colors.
        ContactSettings settings = ContactSettings.load(resolveActivity(), contactJid);
        switch (which){
            case 0       :{
                settings.soundUri = "";
                settings.save();
                break;
            }
            case 1:{
                settings.vibrationPattern = "";
                settings.save();
                break;
            }
            case 2: {
                settings.ledColor = 0;
                settings.save();
                break;
            }
            case 3: {
                settings.hasBubbleColorIn = false;
                settings.hasBubbleColorOut = false;
                settings.save();
                break;
            }
            case 4: {
                // The icon is deleted before refreshAvatar so the reload finds no stored bitmap.
                settings.deleteBitmap();
                refreshAvatar();
                break;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only ThemedDialogs carry a style; any other dialog reaching this listener is ignored.
        if (!(dialog instanceof ThemedDialog)) return;

        switch (((ThemedDialog) dialog).getStyle()){
            case 1: handleContactOption(which); break;
            case 2: handleResetOption(which); break;
        }
    }

    @Override
    public boolean onValidate(int requestCode, int resultCode, ArrayList contactNames, String aliasName) {
        // Only alias input (request code 4) is checked; every other request code passes.
        switch (requestCode){
            case 4: {
                aliasName = AliasUtil.normalize(aliasName);

                boolean isContactName = false;
                for (Object item : contactNames){
                    String name = AliasUtil.normalize((String) item);
                    if (name.equals(aliasName)) {
                        isContactName = true;
                        break;
                    }
                }

                // && binds before ||, so the alias is rejected if it already belongs to another
                // contact, or if it equals any contact name. An alias already mapped to contactJid
                // passes this check.
                if (AliasUtil.hasAlias(aliasName) && !AliasUtil.getAlias(aliasName).equals(contactJid) || isContactName){
                    AppUtils.showMessage(resolveActivity(), R.string.alias_error1);
                    return false;
                }

                // Second check rejects an alias the loaded contact list already contains; it reads
                // contactAdapter, which loadContacts builds.
                if (contactAdapter.containsContact(aliasName)){
                    AppUtils.showMessage(resolveActivity(), R.string.alias_error2);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onListResult(int requestCode, ArrayList list) {
        switch (requestCode){
            case 3:{
                ContactSettings settings = ContactSettings.load(resolveActivity(), contactJid);
                settings.predefinedResponses = list;
                settings.save();
                break;
            }
            case 4: {
                // The list replaces this contact's aliases, and GoogleNowMatcher's cache is
                // cleared after the change.
                AliasUtil.setAliases(contactJid, list);
                GoogleNowMatcher.clearCache();
                break;
            }
        }
    }

    void showStatusMessage(final int stringId){
        if (resolveActivity() == null) return;
        // Goes through runOnUiThread so callers need not be on the UI thread; returns when no
        // activity is attached.
        resolveActivity().runOnUiThread(new ShowProgressRunnable(this, stringId));
    }

    void hideProgress(){
        Activity activity = resolveActivity();
        if (activity == null) return;
        activity.runOnUiThread(new DismissProgressTask(this));
    }

    void trackInstall(boolean isRooted){
        Activity activity = resolveActivity();
        if (activity == null) return;
        // Once installtracked is true, later calls return; the flag is set before the event is
        // sent. The label is "rooted" or "NOTrooted" with value 1 or 0.
        if (sp.getInstance(activity).getBoolean("installtracked")) return;
        sp.getInstance(activity).put("installtracked", true);
        EasyTracker.getInstance(activity).send(MapBuilder.createEvent("UX", "install", (isRooted ? "" : "NOT")+"rooted", isRooted ? 1L : 0L).build());
    }

    void trackOldRoot(){
        Activity activity = resolveActivity();
        if (activity == null) return;
        // Sends an oldroot event on every call; checkEnvironment calls it only inside its
        // once-only block.
        EasyTracker.getInstance(activity).send(MapBuilder.createEvent("UX", "oldroot", "oldroot", 1L).build());
    }

    /**
     * Returns false only when no activity is attached; otherwise both branches end in
     * checkNotifications and return true.
     */
    boolean checkEnvironment(){
        Activity activity = resolveActivity();
        if (activity == null) return false;

        showStatusMessage(R.string.checkwhatsapp);
        // Here SP_wa is only cleared, when the com.whatsapp package is missing.
        if (!AppUtils.isPackageInstalled("com.whatsapp")) {
            sp.getInstance(activity).put("SP_wa", false);
        }

        showStatusMessage(R.string.checkroot);
        // Without root: progress is hidden, the state recorded, the root-needed notice shown at
        // most once (guarded by rootchecked), then the notification checks run.
        if (!Root.hasRootAccess()) {
            hideProgress();

            trackInstall(false);
            sp.getInstance(activity).put("root", false);

            if (!sp.getInstance(activity).getBoolean("rootchecked")) {
                sp.getInstance(activity).put("rootchecked", true);
                activity.runOnUiThread(new RootNeededDialogTask(this, activity));
            }

            checkNotifications();
            return true;
        }
        else {
            // With root, ChatHeadService is stopped first, the state recorded, and AccessInitTask
            // started on a new thread only once, guarded by initedroot.
            activity.stopService(new Intent(activity, ChatHeadService.class));

            trackInstall(true);
            sp.getInstance(activity).put("root", true);

            if (!sp.getInstance(activity).getBoolean("initedroot")) {
                sp.getInstance(activity).put("initedroot", true);
                Thread t = new Thread(new AccessInitTask(this, activity));
                t.start();
            }

            // Runs once (guarded by rootnewchecked2) when SP_wa is set and the package is
            // installed; SP_oldroot ends true only if the message store has no entries.
            if (sp.getInstance(activity).getBoolean("SP_wa") && AppUtils.isPackageInstalled("com.whatsapp") && !sp.getInstance(activity).getBoolean("rootnewchecked2")) {
                sp.getInstance(activity).put("rootnewchecked2", true);
                sp.getInstance(activity).put("SP_oldroot", false);

                if (MessageStore.getInstance(activity).getEntries().isEmpty()) {
                    sp.getInstance(activity).put("SP_oldroot", true);
                    trackOldRoot();
                }

                // An empty store also sends a device report through CrashReporter and shows the
                // not-compatible message, whose click finishes the activity.
                if (MessageStore.getInstance(activity).getEntries().isEmpty()) {
                    // The CPU_ABI fields are read only below API 21; at 21 and above a marker line
                    // is added instead.
                    String info =
                            "UNSUPPORTED ROM" +
                                    "\nMANUFACTURER: " + Build.MANUFACTURER +
                                    "\nPRODUCT: " + Build.PRODUCT +
                                    "\nMODEL: " + Build.MODEL +
                                    "\nSDK_STR: " + Build.VERSION.RELEASE +
                                    "\nSDK_INT: " + Build.VERSION.SDK_INT +
                                    "\nBUILD_TYPE: " + Build.TYPE +
                                    "\nBOOT_LOADER: " + Build.BOOTLOADER +
                                    "\nHARDWARE: " + Build.HARDWARE +
                                    "\nBOARD: " + Build.BOARD +
                                    "\nDEVICE: " + Build.DEVICE +
                                    "\nBRAND: " + Build.BRAND +
                                    "\nDISPLAY: " + Build.DISPLAY +
                                    "\nFINGERPRINT: " + Build.FINGERPRINT +
                                    (Build.VERSION.SDK_INT < 21 ? "\nCPU-SDK-kleiner-21" + "\nCPU_ABI: " + Build.CPU_ABI + "\nCPU_ABI2: " + Build.CPU_ABI2 : "\nCPU-SDK-groessergleich-21") +
                                    "\nos.arch:" + System.getProperty("os.arch", "UNKNOWN") +
                                    "\nos.name:" + System.getProperty("os.name", "UNKNOWN") +
                                    "\nos.version:" + System.getProperty("os.version", "UNKNOWN");
                    CrashReporter.report(new Exception(info));
                    AppUtils.showMessage(activity, R.string.notcompatible, new FinishActivityListener(this, activity));
                }
            }

            showStatusMessage(R.string.checkaccessibilityservice);

            // On API 18 and above, an unbound NotifierServiceApi18 listener leads to a message
            // whose click opens the notification-listener settings.
            if (Build.VERSION.SDK_INT >= 18 && !NotifierServiceApi18.isListenerBound()) {
                hideProgress();
                AppUtils.showMessage(activity, R.string.NotificationsNotEnabled, new OpenNotificationSettingsListener(this, activity));
            }

            checkNotifications();
            return true;
        }
    }

    void checkNotifications(){
        Activity activity = resolveActivity();
        if (activity == null) return;

        // Each failing check hides the progress dialog before showing its message.
        if (!AppUtils.isAccessibilityEnabled(activity)) {
            hideProgress();
            AppUtils.showMessage(activity, R.string.AccessibilityNotEnabled, new OpenAccessibilitySettingsListener(this, activity));
        }

        //samsung bug workaround
        if (AppUtils.isPackageInstalled("com.samsung.SMT") &&
                (AppUtils.isPackageEnabled(resolveActivity(), "com.samsung.SMT") || AppUtils.isPackageEnabled(resolveActivity(), "com.google.android.tts")) &&
                Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 19){
            // Applies only on API 16 to 18, when com.samsung.SMT is installed and it or
            // com.google.android.tts is enabled.
            hideProgress();
            AppUtils.showMessage(activity, R.string.samaccessibilitybug, new OpenAppDetailsListener(this, activity));
        }

        //sound clue, shown once
        if (!sp.getInstance(activity).getBoolean("soundclue") && AppUtils.shouldShowSoundClue(activity)) {
            // The flag is set before the message is shown; the message's click listener does
            // nothing further.
            sp.getInstance(activity).put("soundclue", true);
            AppUtils.showMessage(activity, R.string.soundclue, new SoundClueDismissListener(this));
        }
    }

    void setSearchFilter(String filter){
        // filter must not be null; the lowercase copy is kept and the adapter, once built, is
        // refreshed.
        searchFilter = filter.toLowerCase();
        if (contactAdapter != null) contactAdapter.refresh();
    }

    void loadContacts(){
        Activity activity = resolveActivity();
        if (activity == null) return;
        showStatusMessage(R.string.loadcontacts);
        // Search layout setup is posted to the UI thread; the contact query below runs on the
        // caller's thread.
        activity.runOnUiThread(new SearchLayoutTask(this, activity));

        BounceListView listView = (BounceListView) ((RelativeLayout)view).findViewById(R.id.contactcont);
        // If the list view is absent, no contacts are loaded and no adapter is built.
        if (listView == null) return;

        ArrayList groups = SmsContacts.getContacts(activity, MessageStore.getInstance(activity));
        hideProgress();

        // The adapter is created here and attached to the list by ListViewSetupTask on the UI
        // thread.
        contactAdapter = new ContactListAdapter(this, activity, groups);

        activity.runOnUiThread(new ListViewSetupTask(this, listView));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the cached contact icons alongside super.onDestroyView().
        contactIcons.clear();
    }
}
