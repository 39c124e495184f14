/*
 * Holds 239 public static int ID fields whose values lie between 2131230720, at
 * aew_adblocker_founded, and 2131230958, at ccessibilityotnabled. The fields are sorted by name,
 * which does not match value order, so neighbouring lines can be far apart in value while related
 * names often form contiguous runs. No range in this table overlaps the ranges of the other
 * tables, so a value alone shows which table it belongs to. Because all of them are plain ints,
 * only the class qualifier at each use keeps a string ID from being passed where a layout or view
 * ID is expected.
 */
package org.sufficientlysecure.rootcommands;

public final class R$string {
    /**
     * Names that begin with an uppercase letter sort ahead of all lowercase names, which places
     * AccessibilityNotEnabled and NotificationsNotEnabled first, at 2131230760 and 2131230777.
     */
    public static int AccessibilityNotEnabled = 2131230760;
    public static int NotificationsNotEnabled = 2131230777;
    /**
     * The about_ strings, together with about itself, take the consecutive values 2131230942
     * through 2131230950 in an order different from this listing; for example, about_rate is
     * 2131230944 and about_version is 2131230947.
     */
    public static int about = 2131230942;
    public static int about_app = 2131230943;
    public static int about_contact = 2131230948;
    public static int about_maillang = 2131230949;
    public static int about_moreapps = 2131230946;
    public static int about_rate = 2131230944;
    public static int about_socialnetworks = 2131230950;
    public static int about_translate = 2131230945;
    public static int about_version = 2131230947;
    public static int accessibilityservicedesc = 2131230746;
    public static int active = 2131230812;
    public static int aew_adblocker_founded = 2131230720;
    public static int aew_dialog_ok = 2131230721;
    public static int alias_error1 = 2131230904;
    public static int alias_error2 = 2131230905;
    /**
     * The nine analytics_screen_ entries run from analytics_screen_chatservice at 2131230748 to
     * analytics_screen_headsupreply at 2131230756.
     */
    public static int analytics_screen_chatservice = 2131230748;
    public static int analytics_screen_fnmark = 2131230751;
    public static int analytics_screen_fnreply = 2131230750;
    public static int analytics_screen_headsupreply = 2131230756;
    public static int analytics_screen_mark = 2131230754;
    public static int analytics_screen_opencontact = 2131230749;
    public static int analytics_screen_reply = 2131230755;
    public static int analytics_screen_wearmark = 2131230753;
    public static int analytics_screen_wearreply = 2131230752;
    public static int androidwear = 2131230884;
    public static int animations = 2131230955;
    public static int animationsfactor = 2131230892;
    public static int app_chat_launcher = 2131230747;
    public static int app_name = 2131230732;
    public static int autoclosesmilies = 2131230813;
    public static int autoclosesmilies_desc = 2131230814;
    public static int blacklist = 2131230940;
    public static int blacklist_desc = 2131230941;
    public static int blacklistfullscreen = 2131230938;
    public static int blacklistfullscreen_desc = 2131230939;
    public static int blank = 2131230745;
    public static int ccessibilityotnabled = 2131230958;
    /**
     * chalign at 2131230875 is followed in value by its four option entries, top at 2131230876
     * through right at 2131230879, although they are listed as bottom, left, right, top.
     */
    public static int chalign = 2131230875;
    public static int chalign_options_bottom = 2131230877;
    public static int chalign_options_left = 2131230878;
    public static int chalign_options_right = 2131230879;
    public static int chalign_options_top = 2131230876;
    public static int chatheadremove_fn = 2131230827;
    public static int chatheadremove_fn_desc = 2131230828;
    public static int chatheads = 2131230882;
    /**
     * Most setting names and their _desc companions hold adjacent values, as chatheadtimeout at
     * 2131230781 and chatheadtimeout_desc at 2131230782 show.
     */
    public static int chatheadtimeout = 2131230781;
    public static int chatheadtimeout_desc = 2131230782;
    public static int checkaccessibilityservice = 2131230775;
    public static int checkroot = 2131230773;
    public static int checkwhatsapp = 2131230774;
    public static int colors = 2131230886;
    public static int com_beldazo_chatheads_activities_CheckRateDialog = 2131230737;
    public static int com_beldazo_chatheads_activities_ColIconSize = 2131230738;
    public static int com_beldazo_chatheads_activities_GoogleNowAct = 2131230743;
    public static int com_beldazo_chatheads_activities_ImageCutAct = 2131230739;
    public static int com_beldazo_chatheads_activities_OpenContact = 2131230740;
    public static int com_beldazo_chatheads_activities_blacklistact = 2131230741;
    public static int com_beldazo_chatheads_activities_chatact = 2131230736;
    public static int com_beldazo_chatheads_activities_mainact = 2131230735;
    public static int com_beldazo_chatheads_activities_settingscatact = 2131230742;
    public static int communicationsystems = 2131230834;
    public static int complete = 2131230759;
    public static int contact = 2131230817;
    /**
     * The contactmenu_ strings fill 2131230916 to 2131230930: the plain entries come first,
     * starting with contactmenu_disable, then contactmenu_reset at 2131230925, followed by its
     * five reset_ variants up to contactmenu_reset_image at 2131230930.
     */
    public static int contactmenu_aliases = 2131230921;
    public static int contactmenu_bubblecolorin = 2131230919;
    public static int contactmenu_bubblecolorout = 2131230918;
    public static int contactmenu_customimage = 2131230917;
    public static int contactmenu_disable = 2131230916;
    public static int contactmenu_ledcolor = 2131230924;
    public static int contactmenu_notsound = 2131230922;
    public static int contactmenu_reset = 2131230925;
    public static int contactmenu_reset_bubblecolors = 2131230929;
    public static int contactmenu_reset_image = 2131230930;
    public static int contactmenu_reset_led = 2131230928;
    public static int contactmenu_reset_notsound = 2131230926;
    public static int contactmenu_reset_vib = 2131230927;
    public static int contactmenu_vib = 2131230923;
    public static int contactmenu_wear_predef_resp = 2131230920;
    public static int contacts = 2131230806;
    /**
     * defaultbubblecolorout is 2131230845 and defaultbubblecolorin is 2131230846, and
     * resetdefaultbubblecolors follows right after at 2131230847 even though it is listed much
     * further down.
     */
    public static int defaultbubblecolorin = 2131230846;
    public static int defaultbubblecolorout = 2131230845;
    public static int destroychatheadswa = 2131230848;
    public static int destroychatheadswa_desc = 2131230849;
    public static int destroychatheadszerocounter_desc = 2131230937;
    /**
     * enable, disable, reset and done hold 2131230861 through 2131230864 in that order, unlike the
     * order in which they are listed.
     */
    public static int disable = 2131230862;
    public static int done = 2131230864;
    public static int doubletapforqr = 2131230871;
    public static int doubletapforqr_desc = 2131230872;
    public static int enable = 2131230861;
    public static int everyoneicon_position = 2131230771;
    public static int everyoneicon_setsize = 2131230770;
    public static int feature_waneeded = 2131230906;
    public static int fn_desc = 2131230790;
    public static int fn_reply = 2131230791;
    public static int ga_trackingId = 2131230734;
    public static int gallerynotfound = 2131230787;
    public static int googlenow = 2131230885;
    public static int googlenow_errorbrackets1 = 2131230895;
    public static int googlenow_errorbrackets2 = 2131230896;
    public static int googlenow_errorbrackets3 = 2131230897;
    public static int googlenow_errorname = 2131230898;
    public static int googlenow_errortext = 2131230899;
    public static int googlenow_nocontactfound = 2131230900;
    public static int googlenow_presshome = 2131230902;
    public static int googlenow_presshome_desc = 2131230903;
    public static int googlenow_sentences = 2131230901;
    public static int googlenow_xposedmissing = 2131230893;
    public static int googlenow_xposedmodinactive = 2131230894;
    /**
     * The group entries run from groupjoined at 2131230793 to 2131230797; grouppicturechanged
     * holds that last value although it is listed in the middle of them.
     */
    public static int groupjoined = 2131230793;
    public static int groupleft = 2131230794;
    public static int grouppicturechanged = 2131230797;
    public static int groupremoved = 2131230795;
    public static int groupunknown = 2131230796;
    public static int headsup = 2131230883;
    public static int hello_world = 2131230723;
    public static int hide_own_not = 2131230804;
    public static int hide_own_not_desc = 2131230805;
    public static int hide_own_not_ico = 2131230802;
    public static int hide_own_not_ico_desc = 2131230803;
    /**
     * The four iconspositions_ entries run 2131230931 through 2131230934 starting with
     * iconspositions_34, so their values do not follow the 12, 14, 34 listing order.
     */
    public static int iconspositions_12 = 2131230932;
    public static int iconspositions_14 = 2131230933;
    public static int iconspositions_34 = 2131230931;
    public static int iconspositions_unbound = 2131230934;
    public static int invalidliz = 2131230730;
    public static int lang = 2131230744;
    /**
     * ledcolor, ledcolorgroup and ledcolor_desc hold 2131230866, 2131230867 and 2131230868, with
     * the group entry placed between the setting and its description.
     */
    public static int ledcolor = 2131230866;
    public static int ledcolor_desc = 2131230868;
    public static int ledcolorgroup = 2131230867;
    public static int loadcontacts = 2131230776;
    public static int markread = 2131230891;
    public static int mask = 2131230758;
    public static int media = 2131230733;
    public static int menu_closepopupchat = 2131230821;
    public static int menu_nontransparency = 2131230880;
    public static int menu_openwhatsapp = 2131230819;
    public static int menu_sendsms = 2131230823;
    public static int menu_sendwhatsapp = 2131230822;
    public static int menu_settings = 2131230724;
    public static int menu_shortinstruction = 2131230768;
    public static int menu_togglech = 2131230820;
    public static int miscellaneous = 2131230887;
    public static int msgcounter = 2131230869;
    public static int nosettingsavailable = 2131230783;
    public static int notcompatible = 2131230953;
    public static int notifications = 2131230798;
    public static int openwa_fn = 2131230829;
    public static int openwa_fn_desc = 2131230830;
    public static int order_alph = 2131230853;
    public static int order_recentmsg = 2131230854;
    public static int otificationsotnabled = 2131230954;
    public static int overlockscreen = 2131230856;
    public static int overlockscreen_desc = 2131230857;
    public static int photo = 2131230757;
    public static int playstore = 2131230858;
    public static int popupchat = 2131230807;
    public static int popupchat_sendenter = 2131230808;
    public static int popupchat_service = 2131230809;
    public static int popupchat_service_desc = 2131230810;
    public static int popupchat_service_warn = 2131230811;
    public static int preferedanswer_lastmsg = 2131230935;
    public static int preferedcommunicationsystem = 2131230831;
    public static int preferedcommunicationsystem_desc = 2131230832;
    public static int premfeat = 2131230859;
    public static int premfeatlist = 2131230860;
    public static int premfeature = 2131230729;
    public static int premupd = 2131230731;
    public static int presslongtoreset = 2131230881;
    public static int reaction = 2131230956;
    public static int removenotauto = 2131230778;
    public static int removenotauto_desc = 2131230779;
    public static int removenotauto_desc_sms = 2131230780;
    public static int replyviasms = 2131230890;
    public static int replyviawa = 2131230889;
    public static int reset = 2131230863;
    public static int reset_past = 2131230852;
    public static int resetdefaultbubblecolors = 2131230847;
    public static int root_oldaccess = 2131230873;
    public static int root_oldaccess_desc = 2131230874;
    /**
     * rootneeded is listed before its three rootneeded_css variants but holds the highest of the
     * four values, 2131230766; the variants take 2131230763 to 2131230765, with csslight below
     * cssdark.
     */
    public static int rootneeded = 2131230766;
    public static int rootneeded_css = 2131230763;
    public static int rootneeded_cssdark = 2131230765;
    public static int rootneeded_csslight = 2131230764;
    public static int samaccessibilitybug = 2131230815;
    public static int samaccessibilitybug2 = 2131230816;
    public static int search = 2131230772;
    public static int settings = 2131230769;
    /**
     * show_own_not, show_own_not_desc and show_own_not_warn hold 2131230799 to 2131230801, and the
     * hide_own_not_ico and hide_own_not pairs continue from 2131230802 to 2131230805.
     */
    public static int show_own_not = 2131230799;
    public static int show_own_not_desc = 2131230800;
    public static int show_own_not_warn = 2131230801;
    public static int showchatlaunch = 2131230824;
    public static int showchatlaunch_desc = 2131230825;
    public static int showchatlaunchinfo = 2131230826;
    public static int showchmenu = 2131230850;
    public static int showchmenu_desc = 2131230851;
    public static int sms = 2131230842;
    public static int sms_not_sound_etc = 2131230951;
    public static int sms_not_sound_etc_desc = 2131230952;
    public static int smscouldnotbesent = 2131230833;
    public static int sorryrootneededforoptions = 2131230844;
    /**
     * sound, soundgroup, sound_select and sound_desc run 2131230835 through 2131230838, so here
     * the description sits three above its setting rather than one.
     */
    public static int sound = 2131230835;
    public static int sound_desc = 2131230838;
    public static int sound_select = 2131230837;
    public static int soundclue = 2131230855;
    public static int soundgroup = 2131230836;
    public static int system = 2131230792;
    public static int theme = 2131230784;
    public static int themechanged = 2131230785;
    public static int timeoutzero = 2131230818;
    /**
     * title_activity_aew at 2131230722 and title_activity_msg at 2131230725 sit near the bottom of
     * the range, a little below the nine com_ prefixed activity names at 2131230735 through
     * 2131230743.
     */
    public static int title_activity_aew = 2131230722;
    public static int title_activity_msg = 2131230725;
    public static int tomorrow = 2131230788;
    /**
     * tut, tutswipe and tutskip are 2131230726, 2131230727 and 2131230728, so tutskip is listed
     * before tutswipe but numbered after it.
     */
    public static int tut = 2131230726;
    public static int tutskip = 2131230728;
    public static int tutswipe = 2131230727;
    public static int uicolor = 2131230888;
    public static int updateav = 2131230786;
    /**
     * vibration, vibrationgroup and vibration_desc follow the same pattern as the sound entries,
     * holding 2131230839 to 2131230841.
     */
    public static int vibration = 2131230839;
    public static int vibration_desc = 2131230841;
    public static int vibration_nopattern = 2131230865;
    public static int vibrationgroup = 2131230840;
    public static int visual = 2131230957;
    public static int wa = 2131230843;
    public static int wantrate = 2131230761;
    public static int wantrateprem = 2131230936;
    public static int warningiconsize = 2131230789;
    /**
     * The nine wear_ entries span 2131230907 to 2131230915; wear_errornot at 2131230914 falls
     * between wear_error1 and wear_error2 in value although it is listed after both.
     */
    public static int wear_error1 = 2131230913;
    public static int wear_error2 = 2131230915;
    public static int wear_errornot = 2131230914;
    public static int wear_forward = 2131230908;
    public static int wear_forward_info = 2131230909;
    public static int wear_googlenow = 2131230910;
    public static int wear_googlenowcmd_info = 2131230911;
    public static int wear_predefinedresponses = 2131230912;
    public static int wear_wawearappmissing = 2131230907;
    public static int whatsappimgsmall = 2131230767;
    public static int whatsappnotinstalled = 2131230762;
    public static int xposeddesc = 2131230870;

    /**
     * The empty public constructor sets no state; each value lives in a static field and keeps the
     * number shown here unless code assigns a new one, since none of the fields is final.
     */
    public R$string() {
    }
}
