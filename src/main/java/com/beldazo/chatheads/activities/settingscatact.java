/*
 * Builds one settings screen for the category named by the launching intent's "n" extra, as a list
 * of SettingsItem rows. A row's type decides both its view and how taps on it are handled.
 * loadItems fills items, then createItemView inflates each row and tags its root and checkbox with
 * the item. Taps come back through onClick, onLongClick and onCheckedChanged, which read the tag
 * and then write a preference, open a picker or dialog, or run the item's action. Dialogs report
 * back through the listener methods here, which map a dialog style or request id to a preference
 * key.
 */
package com.beldazo.chatheads.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldazo.WWA.Access;
import com.beldazo.chatheads.App;
import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.ChatHeadsHelper;
import com.beldazo.chatheads.NotificationReplyManager;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.actions.SettingsCategory;
import com.beldazo.chatheads.contacts.StringCounter;
import com.beldazo.chatheads.dialogs.ColorPickerDialog;
import com.beldazo.chatheads.dialogs.LedColorDialog;
import com.beldazo.chatheads.dialogs.LedColorListener;
import com.beldazo.chatheads.dialogs.SentenceListListener;
import com.beldazo.chatheads.dialogs.SentenceValidator;
import com.beldazo.chatheads.dialogs.VibrationPatternDialog;
import com.beldazo.chatheads.dialogs.VibrationPatternListener;
import com.beldazo.chatheads.popups.AnimationFactorListener;
import com.beldazo.chatheads.services.ChatHeadService;
import com.beldazo.chatheads.views.EmojiText;
import com.beldazo.chatheads.views.ThemedEditText;
import com.beldazo.chatheads.views.ThemedRadioButton;
import com.beldazo.chatheads.xposed.Xposed;

import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import support.lib.core.DialogBuilder;
import support.lib.core.PremiumPackage;
import support.lib.core.RequestCodes;
import support.lib.core.ThemedDialog;
import support.lib.core.sp;
import lib.core.views.EasyView;

public class settingscatact extends SlideActivity implements DialogInterface.OnClickListener, View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener, LedColorListener, VibrationPatternListener, SentenceListListener, SentenceValidator, AnimationFactorListener {

    SettingsItem[] items = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ispremium becomes true only if the access call returns without throwing; it chooses the
        // window inset layout further down.
        boolean ispremium = false;
        try {
            // throws unless premium access is granted
            Access.initWithAppContext(this, RequestCodes.REQUEST_CODE_1, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
            ispremium = true;
            enablePremium();
        } catch (Exception e) {
            // no premium access
        }


        // The theme must be applied before super.onCreate and setContentView, or the inflated
        // views would not take it.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.settingscatact);

        // From API 19 the status and navigation bars are translucent and content draws under them,
        // so spacer views and margins sized to the bar heights keep the content clear of both
        // bars.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // The premium layout shows a navigation bar spacer and sets a bottom margin on the
            // main view; otherwise the bottom inset becomes padding on the grandparent of
            // basic_content.
            if (ispremium) {
                new EasyView(this, R.id.statusbar).show().heightpx(AppUtils.getStatusBarHeight(this));
                new EasyView(this, R.id.navbar).show().heightpx(AppUtils.getNavigationBarHeight(this));
                new EasyView(this, R.id.settingscatact_main).marginpx(0, AppUtils.getStatusBarHeight(this), 0, AppUtils.getNavigationBarHeight(this));
            } else {
                new EasyView(this, R.id.statusbar).show().heightpx(AppUtils.getStatusBarHeight(this));
                new EasyView(this, R.id.settingscatact_main).marginpx(0, AppUtils.getStatusBarHeight(this), 0, 0);
                new EasyView(this, R.id.basic_content).parent().parent().paddingpx(0, 0, 0, AppUtils.getNavigationBarHeight(this));
            }
        }

        Intent intent = getIntent();
        // "n" is the ordinal of a SettingsCategory, and -1 marks it as missing; with no category
        // there is nothing to show, so the activity closes.
        if (intent == null || intent.getIntExtra("n", -1) == -1) {
            finish();
        } else {
            showCategory(intent.getIntExtra("n", -1));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any ThemedDialog still tied to this activity so that no dialog window outlives
        // it.
        ThemedDialog.dismissForContext(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Restarts ChatHeadService on every pause, which includes leaving the screen after
        // settings here were changed.
        ChatHeadService.restartService(this);
    }

    /**
     * Fills items for category n, then adds one row per item to settingscont in list order; the
     * index only matters for giving the first TITLE row no top padding.
     */
    private void showCategory(int n) {
        ChatHeadsHelper.setupHead(new EasyView(this, R.id.head));
        EasyView category = new EasyView(this, R.id.settingscont);

        category.parent().padding(10).margin(0, 10, 0, 10);
        loadItems(n);
        int i = 0;
        for (SettingsItem item : items) {
            category.add(createItemView(i, item));
            i++;
        }
    }

    /**
     * n is used as an index into SettingsCategory.values(), so it must be a valid ordinal; a
     * category without a case adds nothing.
     */
    private void loadItems(int n) {
        ArrayList<SettingsItem> itemslist = new ArrayList<>();

        final SettingsCategory category = SettingsCategory.values()[n];
        switch (category) {
            case notifications:
                addNotificationSettings(itemslist);
                break;
            case communicationsystems:
                addCommunicationSettings(itemslist);
                break;
            case chatheads:
                addChatHeadSettings(itemslist);
                break;
            case popupchat:
                addPopupChatSettings(itemslist);
                break;
            case headsup:
                addHeadsUpSettings(itemslist);
                break;
            case androidwear:
                addAndroidWearSettings(itemslist);
                break;
            case googlenow:
                addGoogleNowSettings(itemslist);
                break;
            case colors:
                addColorSettings(itemslist);
                break;
            case miscellaneous:
                addMiscSettings(itemslist);
                break;
            default:
                break;
        }
        // An empty list would leave a blank screen, so a single TEXTINFO row saying that no
        // settings are available is shown instead.
        if (itemslist.isEmpty()) {
            itemslist.add(new SettingsItem(ItemType.TEXTINFO, R.string.nosettingsavailable));
        }
        // items keeps the order of itemslist, and showCategory builds the rows in that order.
        items = itemslist.toArray(new SettingsItem[itemslist.size()]);
    }

    void addNotificationSettings(ArrayList<SettingsItem> itemslist) {
        // The warning is shown as a confirmation when this box is unchecked (see
        // onCheckedChanged).
        itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.show_own_not, R.string.show_own_not_desc, "SP_showon").setUncheckWarning(R.string.show_own_not_warn));
        itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.hide_own_not_ico, R.string.hide_own_not_ico_desc, "SP_hideownnoticon"));
        // These rows need root: a CUSTOMCHECKBOX whose state comes from its condition and whose
        // toggle runs its action, plus the automatic removal option.
        if (AppUtils.hasRootAccess(this)) {
            itemslist.add(new SettingsItem(ItemType.CUSTOMCHECKBOX, R.string.hide_own_not, R.string.hide_own_not_desc).setCondition(new OwnNotHiddenToggle(this)).setAction(new ToggleHideOwnNotRunnable(this)));
            itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.removenotauto, R.string.removenotauto_desc, "SP_removenotauto"));
        }
        // The SMS variant of automatic removal is offered only up to API 18.
        if (Build.VERSION.SDK_INT <= 18) {
            itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.removenotauto, R.string.removenotauto_desc_sms, "SP_removenotautosms"));
        }
        // This row depends on SP_showallcon, which is set in the communication category, so it
        // appears only after SMS is enabled there and this screen is opened again.
        if (App.getDefaultPreferences().getBoolean("SP_showallcon")) {
            itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.sms_not_sound_etc, R.string.sms_not_sound_etc_desc, "SP_smssoundetc"));
        }

        // CUSTOM rows have no preference key; a tap runs the attached Runnable.
        itemslist.add(new SettingsItem(ItemType.CUSTOM, R.string.sound, R.string.sound_desc).setAction(new SoundPickRunnable(this)));
        itemslist.add(new SettingsItem(ItemType.CUSTOM, R.string.vibration, R.string.vibration_desc).setAction(new VibrationPatternRunnable(this)));
        // The dialog id is the LED dialog's request id. setLedColor maps 3 to "SP_ledcg" and
        // every other id to "SP_ledc", so the two LED rows must keep 2 and 3.
        itemslist.add(new SettingsItem(ItemType.LEDCOLOR, R.string.ledcolor, R.string.ledcolor_desc, "SP_ledc").setDialogId(2));

        itemslist.add(new SettingsItem(ItemType.CUSTOM, R.string.soundgroup, R.string.sound_desc).setAction(new SoundUriGRunnable(this)));
        itemslist.add(new SettingsItem(ItemType.CUSTOM, R.string.vibrationgroup, R.string.vibration_desc).setAction(new VibrationPatternGRunnable(this)));
        itemslist.add(new SettingsItem(ItemType.LEDCOLOR, R.string.ledcolorgroup, R.string.ledcolor_desc, "SP_ledcg").setDialogId(3));
    }

    void addCommunicationSettings(ArrayList<SettingsItem> itemslist) {
        // Without root the whole category is one info row. A description id of -1 means the row
        // has no second text line.
        if (AppUtils.hasRootAccess(this)) {
            itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.sms, -1, "SP_showallcon"));
            if (AppUtils.isPackageInstalled("com.whatsapp")) {
                itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.wa, -1, "SP_wa"));
            }
        } else {
            itemslist.add(new SettingsItem(ItemType.TEXTINFO, R.string.sorryrootneededforoptions));
        }
    }

    void addChatHeadSettings(ArrayList<SettingsItem> itemslist) {
        // The option set depends on isNotificationsAvailable: the full chat head options when it
        // is false, and only the two notification-function options when it is true.
        if (!NotificationReplyManager.isNotificationsAvailable()) {
            itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.overlockscreen, R.string.overlockscreen_desc, "SP_overlockscreen"));
            if (AppUtils.hasRootAccess(this)) {
                itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.destroychatheadswa, R.string.destroychatheadswa_desc, "SP_DESTROYCHATHEADSIFWA"));
            }
            itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.destroychatheadswa, R.string.destroychatheadszerocounter_desc, "SP_DESTROYCHATHEADSGC"));
            itemslist.add(new SettingsItem(ItemType.CUSTOM, R.string.chatheadtimeout, R.string.chatheadtimeout_desc).setAction(new TimeoutRunnable(this)));
            itemslist.add(new SettingsItem(ItemType.CUSTOM, R.string.everyoneicon_setsize).setAction(new IconSizeRunnable(this)));
            // The 6 becomes the dialog style; onClick(DialogInterface) and createPicker use style
            // 6 to move between list index 3 and stored position 4.
            itemslist.add(new SettingsItem(ItemType.RADIOBOX, R.string.everyoneicon_position, -1, "SP_chpos").setChoices(6, R.array.iconpositions));
            itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.msgcounter, -1, "SP_msgcounter"));
            // The checked state is read from the condition, not from a preference;
            // onCheckedChanged runs the action and then brings the box back in line with the
            // condition.
            itemslist.add(new SettingsItem(ItemType.CUSTOMCHECKBOX, R.string.showchmenu, R.string.showchmenu_desc).setCondition(new ShowChatMenuToggle(this)).setAction(new ToggleChMenuRunnable(this)));

            // Same access call as in onCreate: the double-tap row is added only when the call
            // returns without throwing.
            try {
                Access.initWithAppContext(this, RequestCodes.REQUEST_CODE_1, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
                itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.doubletapforqr, R.string.doubletapforqr_desc, "SP_doubletapforqr"));
            } catch (Exception x) {
                // premium-only option
            }
        } else {
            itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.chatheadremove_fn, R.string.chatheadremove_fn_desc, "SP_fnarch"));
            itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.openwa_fn, R.string.openwa_fn_desc, "SP_fnopenwa"));
        }

    }

    void addPopupChatSettings(ArrayList<SettingsItem> itemslist) {
        itemslist.add(new SettingsItem(ItemType.CUSTOMCHECKBOX, R.string.showchatlaunch, R.string.showchatlaunch_desc).setCondition(new ChatLaunchEnabledToggle(this)).setAction(new ToggleChatLaunchRunnable(this)));
        itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.autoclosesmilies, R.string.autoclosesmilies_desc, "SP_hidesmiliesauto"));
        itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.popupchat_sendenter, -1, "SP_sende"));
        // Style 7 stores the chosen row in SP_chalignpopupc.
        if (!NotificationReplyManager.isNotificationsAvailable())
            itemslist.add(new SettingsItem(ItemType.RADIOBOX, R.string.chalign, -1, "SP_chalignpopupc").setChoices(7, R.array.chalign_options));
    }

    void addHeadsUpSettings(ArrayList<SettingsItem> itemslist) {
        itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.active, -1, "SP_HEADSUPACTIVE"));
    }

    void addAndroidWearSettings(ArrayList<SettingsItem> itemslist) {
        // Needs both the messaging package and root. If the wearable companion package is missing,
        // an ERRORINTENT row opens its store page when tapped; otherwise the real options are
        // shown.
        if (AppUtils.isPackageInstalled("com.whatsapp") && AppUtils.hasRootAccess(this)) {
            if (!AppUtils.isPackageInstalled("com.google.android.wearable.app")) {
                itemslist.add(new SettingsItem(ItemType.ERRORINTENT, R.string.wear_wawearappmissing).setIntent(new Intent(
                        Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.wearable.app"))));
            } else {
                itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.active, -1, "SP_wearactive"));
                itemslist.add(new SettingsItem(ItemType.CUSTOM, R.string.wear_predefinedresponses, -1).setAction(new WearChoicesDialogRunnable(this)));
            }
        } else {
            itemslist.add(new SettingsItem(ItemType.TEXTINFO, R.string.feature_waneeded));
        }
    }

    void addGoogleNowSettings(ArrayList<SettingsItem> itemslist) {
        // Three outcomes once the prerequisites hold: with the installer package missing, a link
        // to get it; with the installer present but the module inactive, a link into the
        // installer's screen; only otherwise, the real options.
        if (AppUtils.isPackageInstalled("com.whatsapp") && AppUtils.hasRootAccess(this)) {
            if (!AppUtils.isPackageInstalled("de.robv.android.xposed.installer")) {
                itemslist.add(new SettingsItem(ItemType.ERRORINTENT, R.string.googlenow_xposedmissing).setIntent(new Intent(
                        Intent.ACTION_VIEW, Uri.parse("http://apps.example/redirect/de.robv.android.xposed.installer"))));
            } else if (!Xposed.isEnabled()) {
                itemslist.add(new SettingsItem(ItemType.ERRORINTENT, R.string.googlenow_xposedmodinactive).setIntent(new Intent().setComponent(
                        new ComponentName("de.robv.android.xposed.installer", "de.robv.android.xposed.installer.XposedInstallerActivity")
                ).putExtra("finish_on_up_navigation", true).putExtra("section", 1)));
            } else {
                itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.active, -1, "SP_gnowactive"));
                itemslist.add(new SettingsItem(ItemType.CUSTOM, R.string.googlenow_sentences, -1).setAction(new SentencesDialogRunnable(this)));
                itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.googlenow_presshome, R.string.googlenow_presshome_desc, "SP_gnowpresshome"));
            }
        } else {
            itemslist.add(new SettingsItem(ItemType.TEXTINFO, R.string.feature_waneeded));
        }
    }

    void addColorSettings(ArrayList<SettingsItem> itemslist) {
        itemslist.add(new SettingsItem(ItemType.TITLE, R.string.chatheads));
        itemslist.add(new SettingsItem(ItemType.COLOR, R.string.defaultbubblecolorout, -1, "SP_defaultbubblecolorout"));
        itemslist.add(new SettingsItem(ItemType.COLOR, R.string.defaultbubblecolorin, -1, "SP_defaultbubblecolorin"));
        itemslist.add(new SettingsItem(ItemType.TITLE, R.string.miscellaneous));
        // onClick hands item.enabled to ColorPickerDialog.open; after disable() the row still
        // reacts to taps and long taps.
        itemslist.add(new SettingsItem(ItemType.COLOR, R.string.uicolor, -1, "SP_uicolor").disable());
        // Style 4 writes SP_THEME and tells the user that the theme changed.
        itemslist.add(new SettingsItem(ItemType.RADIOBOX, R.string.theme, -1, "SP_THEME").setChoices(4, R.array.themelist));
    }

    void addMiscSettings(ArrayList<SettingsItem> itemslist) {
        itemslist.add(new SettingsItem(ItemType.CUSTOM, R.string.animationsfactor, -1).setAction(new LaunchSettingsTaskRunnable(this)));
        if (!NotificationReplyManager.isNotificationsAvailable()) {
            itemslist.add(new SettingsItem(ItemType.CUSTOM, R.string.blacklist, R.string.blacklist_desc).setAction(new PremiumBlacklistRunnable(this)));
            itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.blacklistfullscreen, R.string.blacklistfullscreen_desc, "SP_blacklistfullscreen"));
        }
        if (AppUtils.hasRootAccess(this)) {
            // Style 5 writes SP_prefans.
            itemslist.add(new SettingsItem(ItemType.RADIOBOX, R.string.preferedcommunicationsystem, R.string.preferedcommunicationsystem_desc, "SP_prefans").setChoices(5, R.array.preferedanswer));
            itemslist.add(new SettingsItem(ItemType.CHECKBOX, R.string.root_oldaccess, R.string.root_oldaccess_desc, "SP_oldroot"));
        }
    }

    /**
     * Builds a single-choice dialog whose style is listtype, with the stored int preselecting a
     * row; later the style tells onClick(DialogInterface) which preference to write.
     */
    ThemedDialog createPicker(int listtype, int options, String pref) {
        int ext = sp.getInstance(this).getInt(pref);
        // Reverses the mapping in onClick: for style 6, stored position 4 is shown as list index
        // 3, so a stored 4 preselects the fourth row.
        if (listtype == 6 && ext == 4) ext--;
        ThemedDialog dialog = new DialogBuilder(this).setStyle(listtype).setWindowAnimations(R.style.DialogAnimation).setItemsRes(options, ext, this).getDialog();
        dialog.setRadioClass(ThemedRadioButton.class);
        return dialog;
    }

    void showPicker(int listtype, int options, String pref) {
        ThemedDialog dialog = createPicker(listtype, options, pref);
        // Option text uses EmojiText and the radios use ThemedRadioButton, both set before show().
        dialog.setTextClass(EmojiText.class);
        dialog.show();
    }

    void promptTimeout(String pref) {
        // The button of the timeoutzero message goes to SettingsActionClickListener together with
        // pref, and that listener handles what follows.
        AppUtils.showMessage(this, R.string.timeoutzero, new SettingsActionClickListener(this, pref));
    }

    /**
     * Number field prefilled with the current int value of pref. The signed flag allows negative
     * input, and IntegerPrefClickListener receives both the field and the key.
     */
    void showNumberInput(String pref) {
        EditText edit = new ThemedEditText(this);
        edit.setText(String.valueOf(sp.getInstance(this).getInt(pref)));
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        new EasyView(edit).padding(10).center();
        AppUtils.showView(this, edit, new IntegerPrefClickListener(this, edit, pref));
    }

    /**
     * Colors may be stored as int or long. An int is returned unchanged; a long is narrowed to int
     * unless it is Long.MAX_VALUE, the reset marker written by onLongClick, which reads as
     * Color.BLACK.
     */
    public int readColor(String pref) {
        return !sp.getInstance(this).isLong(pref) ? sp.getInstance(this).getInt(pref) : sp.getInstance(this).getLong(pref) != Long.MAX_VALUE ? (int) sp.getInstance(this).getLong(pref) : Color.BLACK;
    }

    /**
     * Paints the stored color into the row's colorpreview image. v must be the row root; anything
     * else leaves the view unchanged.
     */
    public void updateColorPreview(String pref, View v, boolean leddefaultblackisempty) {
        if (!(v instanceof ViewGroup)) return;
        View img = ((ViewGroup) v).findViewById(R.id.colorpreview);
        if (img == null || !(img instanceof ImageView)) return;
        img.setVisibility(View.VISIBLE);
        int color;
        // For COLOR rows the reset marker shows as an empty, fully transparent swatch rather than
        // black.
        if (!leddefaultblackisempty && sp.getInstance(this).getLong(pref) == Long.MAX_VALUE) {
            color = Color.TRANSPARENT;
        } else {
            color = readColor(pref);
        }
        // For LED rows black means no LED color, since setLedColor stores black on the negative
        // button, so it is shown as empty too.
        if (color == Color.BLACK && leddefaultblackisempty) {
            color = Color.TRANSPARENT;
        }

        // The swatch alpha comes from the color's top byte, so 0x80FF0000 gives 128 and a
        // half-transparent swatch; the color filter then tints the image with the color.
        final int alpha = (color >> 24) & 255;
        // setImageAlpha exists only from API 16, so older versions fall back to setAlpha(int).
        if (Build.VERSION.SDK_INT < 16) {
            ((ImageView) img).setAlpha(alpha);
        } else {
            ((ImageView) img).setImageAlpha(alpha);
        }
        ((ImageView) img).setColorFilter(ThemeUtils.getColorFilter(color));
    }

    /**
     * Inflates settingsitem, where child 0 holds the title and description, child 1 the checkbox
     * and child 2 the color preview. Both the root and the checkbox carry the item as tag and
     * route events to this activity.
     */
    public View createItemView(int i, SettingsItem item) {
        EasyView root = new EasyView((ViewGroup) LayoutInflater.from(this).inflate(R.layout.settingsitem, null));
        EasyView txt = root.padding(5).child(0).padding(0, 10, 0, 10).click((Runnable) null);
        EasyView title = txt.child(0).click((Runnable) null);
        // TITLE rows are section headers: faded, 2sp smaller, and with top padding unless they are
        // first.
        if (item.type == ItemType.TITLE) {
            title.alpha(0.4f);
            root.padding(5, i == 0 ? 0 : 10, 5, 0);
            ((TextView) title.v()).setTextSize(TypedValue.COMPLEX_UNIT_SP, App.pixelsToSp(((TextView) title.v()).getTextSize()) - 2f);
        }
        ((TextView) title.v()).setText(item.titleResId);
        ((TextView) txt.child(0).v()).setTypeface(null, Typeface.BOLD);
        // -1 means there is no description, so the second text view stays hidden.
        if (item.textResId != -1)
            ((TextView) txt.child(1).show().click((Runnable) null).v()).setText(item.textResId);
        EasyView cbox = root.child(1).padding(0, 10, 0, 10);
        EasyView col = root.child(2).padding(0, 10, 0, 10);

        // A checkbox with a non-empty prefKey mirrors that boolean preference; otherwise its
        // condition supplies the state. The tag lets onCheckedChanged find the item.
        if (item.type == ItemType.CHECKBOX || item.type == ItemType.CUSTOMCHECKBOX) {
            if (item.prefKey != null && !item.prefKey.equals(""))
                ((CheckBox) cbox.show().v(CheckBox.class)).setChecked(sp.getInstance(this).getBoolean(item.prefKey));
            else if (item.condition != null)
                ((CheckBox) cbox.show().v(CheckBox.class)).setChecked(item.condition.check());
            ((CheckBox) cbox.v(CheckBox.class)).setTag(item);
            ((CheckBox) cbox.v(CheckBox.class)).setOnCheckedChangeListener(this);

        } else if (item.type == ItemType.COLOR || item.type == ItemType.LEDCOLOR) {
            // Only COLOR rows get the long-click reset; LED rows are reset through their dialog's
            // negative button.
            col.visible();
            if (item.type == ItemType.COLOR) root.longclick(this);
            updateColorPreview(item.prefKey, root.v(), item.type == ItemType.LEDCOLOR);
        }
        // The text views are made non-clickable so that taps on them reach the root, whose click
        // handler is onClick(View).
        txt.clickable(false).child(0).clickable(false).parent().child(1).clickable(false);
        ((ViewGroup) root.v()).setTag(item);
        root.click(this);
        return root.v();
    }

    @Override
    public boolean validateSentence(int sentencemode, int index, ArrayList sentences, String newsentence) {
        // Only mode 8, whose sentences are saved to SP_gnowsentences, is checked; every other mode
        // accepts any sentence.
        switch (sentencemode) {
            case 8:
                // The rules run in order: equal counts of ( and ), [ and ], { and }; a valid
                // regular expression; exactly one [name] and one [text]. The first failure shows
                // its message and the method returns false. For example, "(hi [name] [text]" fails
                // the round-bracket count.
                if (StringCounter.countOccurrences(newsentence, "(") != StringCounter.countOccurrences(newsentence, ")"))
                    AppUtils.showMessage(this, R.string.googlenow_errorbrackets1);
                else if (StringCounter.countOccurrences(newsentence, "[") != StringCounter.countOccurrences(newsentence, "]"))
                    AppUtils.showMessage(this, R.string.googlenow_errorbrackets2);
                else if (StringCounter.countOccurrences(newsentence, "{") != StringCounter.countOccurrences(newsentence, "}"))
                    AppUtils.showMessage(this, R.string.googlenow_errorbrackets3);
                else {
                    try {
                        Pattern.compile(newsentence);
                    } catch (PatternSyntaxException x) {
                        AppUtils.showMessage(this, x.getDescription());
                        // break leaves the switch and reaches return false.
                        break;
                    }
                    // The [name] and [text] tokens are counted in the bracket test as well, but
                    // each is balanced, so they never fail it.
                    if (StringCounter.countOccurrences(newsentence, "[name]") != 1)
                        AppUtils.showMessage(this, R.string.googlenow_errorname);
                    else if (StringCounter.countOccurrences(newsentence, "[text]") != 1)
                        AppUtils.showMessage(this, R.string.googlenow_errortext);
                    else {
                        return true;
                    }
                }
                break;
            default:
                return true;
        }
        return false;
    }

    @Override
    public void saveSentences(int sentencemode, ArrayList sentences) {
        // Mode 8 and mode 9 lists are saved under different keys; any other mode saves nothing.
        switch (sentencemode) {
            case 8:
                App.getDefaultPreferences().put("SP_gnowsentences", sentences);
                break;
            case 9:
                App.getDefaultPreferences().put("SP_wearchoices", sentences);
                break;
        }
    }

    @Override
    public void onValueChanged(float value) {
        // The animation factor is stored as a float under SP_animdurfac.
        App.getDefaultPreferences().put("SP_animdurfac", value);
    }

    @Override
    public void setVibrationPattern(int para, int result, Integer[] pattern) {
        // para 1 selects the group pattern key. The negative button stores the string "null"
        // instead of a pattern, the same marker onActivityResult uses for no sound.
        String pref = "SP_vibrationpa";
        if (para == 1) pref = "SP_vibrationpag";
        if (result == AlertDialog.BUTTON_NEGATIVE) {
            sp.getInstance(this).put(pref, "null");
        } else {
            sp.getInstance(this).put(pref, VibrationPatternDialog.encode(pattern));
        }
    }

    @Override
    public void setLedColor(View view, int para, int result, int color) {
        String pref = "SP_ledc";
        if (para == 3) pref = "SP_ledcg";
        // The negative button stores black, which updateColorPreview with true shows as an empty
        // swatch.
        if (result == AlertDialog.BUTTON_NEGATIVE) {
            sp.getInstance(this).put(pref, Color.BLACK);
            updateColorPreview(pref, view, true);
        } else {
            sp.getInstance(this).put(pref, color);
            updateColorPreview(pref, view, true);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only ThemedDialogs built by createPicker are handled here; styles that are not listed
        // are ignored.
        if (dialogInterface instanceof ThemedDialog) {
            // The dialog style is the first number given to setChoices and says which
            // preference the chosen row goes to.
            switch (((ThemedDialog) dialogInterface).getStyle()) {
                case 4:
                    sp.getInstance(this).put("SP_THEME", i);
                    AppUtils.showMessage(this, R.string.themechanged);
                    break;
                case 5:
                    sp.getInstance(this).put("SP_prefans", i);
                    break;
                case 6:
                    if (i == 3) i++; // list index 3 is stored as position 4
                    sp.getInstance(this).put("SP_chpos", i);
                    break;
                case 7:
                    sp.getInstance(this).put("SP_chalignpopupc", i);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Views without a SettingsItem tag are ignored.
        if (view.getTag() == null || !(view.getTag() instanceof SettingsItem)) return;
        final SettingsItem item = (SettingsItem) view.getTag();
        // RADIOBOX rows pass the dialog style as item.dialogId and the options array as
        // item.optionsResId.
        switch (item.type) {
            case RADIOBOX:
                showPicker(item.dialogId, item.optionsResId, item.prefKey);
                break;
            case COLOR:
                ColorPickerDialog.open(this, readColor(item.prefKey), new OptionPickListener(this, item, view), item.enabled);
                break;
            case LEDCOLOR:
                // item.dialogId is passed as the request id and comes back as para in setLedColor.
                new LedColorDialog(this, sp.getInstance(this).getInt(item.prefKey), view).setListener(this).setRequestId(item.dialogId).show();
                break;
            case CUSTOM:
                if (item.action != null) item.action.run();
                break;
            case ERRORINTENT:
                startActivity(item.intent);
                break;
            // Remaining types, such as checkbox rows, click the row's checkbox, so for a checkbox
            // row a tap anywhere on the row toggles the box and ends up in onCheckedChanged.
            default:
                new EasyView(view.findViewById(R.id.settingscheckbox)).click();
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Only COLOR rows register for long clicks (see createItemView). The handler stores
        // Long.MAX_VALUE, which readColor and updateColorPreview treat as reset.
        if (view.getTag() == null || !(view.getTag() instanceof SettingsItem)) return false;
        final SettingsItem item = (SettingsItem) view.getTag();
        switch (item.type) {
            case COLOR:
                sp.getInstance(this).put(item.prefKey, Long.MAX_VALUE);
                updateColorPreview(item.prefKey, view, false);
                AppUtils.showMessage(this, R.string.reset_past);
                return true;
        }
        return false;
    }

    @Override // on CheckBox changed
    public void onCheckedChanged(CompoundButton view, boolean value) {
        // The CheckBox tag is set in createItemView.
        if (view.getTag() == null || !(view.getTag() instanceof SettingsItem)) return;
        final SettingsItem item = (SettingsItem) view.getTag();
        // item.skipNextChange is used as a one-shot flag: the setChecked call below fires this listener
        // again, and that event must not run the action a second time.
        if (item.skipNextChange) {
            item.skipNextChange = false; // skip the event fired by the programmatic setChecked below
        } else if (!value && item.uncheckWarningResId != 0) {
            // A box with a warning stores nothing here when it is unchecked; the two listeners
            // passed with the message get the item and the box and decide what follows.
            AppUtils.showMessage(this, item.uncheckWarningResId, 0, new ResetPrefClickListener(this, item), new UncheckOnCancelListener(this, view));
        } else if (value && item.checkWarningResId != 0) {
            AppUtils.showMessage(this, item.checkWarningResId, 0, new EnablePrefClickListener(this, item), new CheckOnCancelListener(this, view));
        } else if (item.prefKey != null && !item.prefKey.equals("")) {
            // A plain checkbox writes the new value straight to its boolean preference.
            sp.getInstance(this).put(item.prefKey, value);
        } else {
            // CUSTOMCHECKBOX: run the action, then re-read the condition. If the real state
            // differs from the box, for example the user checked it but the condition is still
            // false, the box is set back with skipNextChange raised so that the resulting event is
            // swallowed.
            if (item.action != null) item.action.run();
            if (item.condition != null) {
                boolean checked = item.condition.check();
                if (checked != view.isChecked()) {
                    item.skipNextChange = true;
                    view.setChecked(checked);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A result other than RESULT_OK leaves the stored value unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String pref = null;
            // Request code 1000 is the single sound and 1001 the group sound; any other code is
            // ignored.
            switch (requestCode) {
                case 1000:
                    pref = "SP_sounduri";
                    break;
                case 1001:
                    pref = "SP_soundurig";
                    break;
            }
            if (pref != null) {
                Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                // A null picked URI, which the ringtone picker returns for silence, is stored as
                // the string "null".
                sp.getInstance(this).put(pref, uri == null ? "null" : uri.toString());
            }
        }
    }
}
