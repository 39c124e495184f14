/*
 * Holds 140 public static int ID fields whose values lie between 2131165184 and 2131165323. The
 * fields are sorted by name, but the numbers follow another order, so some related prefixes form
 * one contiguous run while others are split into separate blocks. Several simple names also appear
 * in the other tables with different values, and because every field is a plain int, only the
 * class qualifier at each use decides which number a reference gets.
 */
package org.sufficientlysecure.rootcommands;

public final class R$id {
    /**
     * The eleven about_ entries hold the consecutive values 2131165256 through 2131165266,
     * starting at about_scrollview and ending at about_gp, in an order unrelated to this listing.
     */
    public static int about_container = 2131165257;
    public static int about_facebook = 2131165264;
    public static int about_gp = 2131165266;
    public static int about_moreapps = 2131165260;
    public static int about_rate = 2131165258;
    public static int about_scrollview = 2131165256;
    public static int about_support = 2131165263;
    public static int about_translate = 2131165259;
    public static int about_twitt = 2131165265;
    public static int about_vercode = 2131165262;
    public static int about_vername = 2131165261;
    public static int actmain_main = 2131165207;
    public static int ad_main = 2131165204;
    public static int adactivity_ad = 2131165198;
    public static int addphone_phone_content = 2131165185;
    public static int addrule = 2131165285;
    public static int addrule_container = 2131165197;
    /**
     * addrule_dialog_content holds the lowest value in this table, 2131165184, with
     * addphone_phone_content one above it at 2131165185.
     */
    public static int addrule_dialog_content = 2131165184;
    public static int animationfactorseeker = 2131165212;
    public static int animationfactorseeker_factor = 2131165213;
    public static int basic_ad = 2131165201;
    public static int basic_ads = 2131165199;
    public static int basic_content = 2131165200;
    /**
     * blacklist is 2131165215, between blacklist_main at 2131165214 and blacklist_progressbar at
     * 2131165216; R$layout.blacklist and R$string.blacklist carry unrelated numbers.
     */
    public static int blacklist = 2131165215;
    public static int blacklist_main = 2131165214;
    public static int blacklist_progressbar = 2131165216;
    public static int bottombar = 2131165227;
    public static int btnCancel = 2131165292;
    public static int btnEmoji = 2131165294;
    public static int btnSend = 2131165296;
    public static int bubble = 2131165217;
    /**
     * chat here is 2131165221, while R$attr.chat is 2130771969 and R$layout.chat is 2130903052;
     * all three are ints, so passing the wrong one still compiles.
     */
    public static int chat = 2131165221;
    public static int chatcont = 2131165226;
    public static int chathead_gv = 2131165234;
    /**
     * The six chatheadmenu_ entries occupy 2131165235 through 2131165240, beginning with
     * chatheadmenu_bubble and ending with chatheadmenu_quickreply.
     */
    public static int chatheadmenu_btncont = 2131165237;
    public static int chatheadmenu_bubble = 2131165235;
    public static int chatheadmenu_markread = 2131165239;
    public static int chatheadmenu_msgtext = 2131165236;
    public static int chatheadmenu_openchat = 2131165238;
    public static int chatheadmenu_quickreply = 2131165240;
    public static int chatheads = 2131165219;
    public static int chatheads_lv = 2131165233;
    public static int chatmenu = 2131165224;
    public static int chcont = 2131165220;
    public static int colorpreview = 2131165302;
    public static int contactcont = 2131165243;
    public static int contactimg = 2131165241;
    public static int contactname = 2131165242;
    public static int contactssort = 2131165288;
    public static int content_frame = 2131165208;
    public static int core_msg_main = 2131165205;
    public static int counter = 2131165245;
    public static int counter_bg = 2131165244;
    public static int drawer_layout = 2131165206;
    public static int emoji = 2131165229;
    public static int emojiMenu = 2131165251;
    public static int emoji_cont = 2131165232;
    public static int emoji_menucont = 2131165306;
    public static int emoji_viewpager = 2131165253;
    public static int emojifrag_cont = 2131165252;
    public static int etReply = 2131165295;
    public static int googlenow_card = 2131165193;
    public static int googlenow_card_row = 2131165194;
    public static int googlenow_main = 2131165191;
    public static int googlenow_progressanimation = 2131165192;
    public static int googlenow_receivername = 2131165195;
    public static int googlenow_sendinfo = 2131165196;
    public static int head = 2131165209;
    public static int head_head = 2131165267;
    public static int header = 2131165186;
    /**
     * The headsup_ entries span 2131165270 to 2131165278; headsup_top holds the first of these
     * values even though it is listed last in the group.
     */
    public static int headsup_contactimages_cont = 2131165273;
    public static int headsup_contactimages_sv = 2131165272;
    public static int headsup_contactname = 2131165274;
    public static int headsup_et = 2131165278;
    public static int headsup_messenger = 2131165275;
    public static int headsup_reply_contactimage = 2131165271;
    public static int headsup_replycont = 2131165277;
    public static int headsup_text = 2131165276;
    public static int headsup_top = 2131165270;
    public static int imageView = 2131165255;
    public static int imagecutact_main = 2131165279;
    public static int imgContact = 2131165290;
    public static int left_drawer = 2131165210;
    public static int loadingcont = 2131165225;
    public static int main_rl = 2131165280;
    public static int main_sv = 2131165299;
    public static int maincontainer = 2131165283;
    public static int maintab = 2131165254;
    public static int mainview = 2131165202;
    public static int mask = 2131165281;
    /**
     * menu is 2131165269, far below the menu_ prefixed entries, which begin at menu_emoji_recent
     * with 2131165307.
     */
    public static int menu = 2131165269;
    public static int menu_closepopupchat = 2131165319;
    public static int menu_emoji_bell_green = 2131165310;
    public static int menu_emoji_car = 2131165311;
    public static int menu_emoji_flower_green = 2131165309;
    /**
     * The six menu_emoji_ entries run from 2131165307 for menu_emoji_recent to 2131165312 for
     * menu_emoji_symbols_green, with menu_emoji_smile next after recent.
     */
    public static int menu_emoji_recent = 2131165307;
    public static int menu_emoji_smile = 2131165308;
    public static int menu_emoji_symbols_green = 2131165312;
    public static int menu_nontransparency = 2131165318;
    public static int menu_openwhatsapp = 2131165316;
    /**
     * menu_order_alph at 2131165322 and menu_order_recentmsg at 2131165323 are the two highest
     * values in this table.
     */
    public static int menu_order_alph = 2131165322;
    public static int menu_order_recentmsg = 2131165323;
    public static int menu_sendsms = 2131165321;
    public static int menu_sendwhatsapp = 2131165320;
    public static int menu_togglechs = 2131165317;
    public static int msgtype = 2131165218;
    public static int navbar = 2131165303;
    public static int nontransparencyseeker = 2131165287;
    /**
     * nothing is 2131165305 here, while R$anim.nothing is 2130968593, so the shared name does not
     * make the two interchangeable.
     */
    public static int nothing = 2131165305;
    public static int opencontacts_cont = 2131165289;
    public static int preview = 2131165282;
    public static int qr_bIsWA = 2131165188;
    /**
     * qr_send at 2131165187 starts a block of four qr_ entries that ends with qr_strJID at
     * 2131165190, while qr_send_ui sits apart at 2131165293.
     */
    public static int qr_send = 2131165187;
    public static int qr_send_ui = 2131165293;
    public static int qr_strJID = 2131165190;
    public static int qr_strText = 2131165189;
    public static int regelcontainer = 2131165284;
    public static int search = 2131165268;
    public static int send = 2131165231;
    public static int send_ui = 2131165228;
    /**
     * settings is 2131165297 here; R$layout.settings is 2130903074 and R$string.settings is
     * 2131230769.
     */
    public static int settings = 2131165297;
    public static int settingscatact_main = 2131165298;
    public static int settingscheckbox = 2131165300;
    public static int settingscont = 2131165211;
    public static int settingstitle = 2131165301;
    public static int share = 2131165286;
    public static int statusbar = 2131165304;
    /**
     * The stringlist_ entries form two blocks: stringlist_list, stringlist_text and stringlist_add
     * at 2131165246 to 2131165248, and the three stringlist_entry_ fields at 2131165313 to
     * 2131165315.
     */
    public static int stringlist_add = 2131165248;
    public static int stringlist_entry_delete = 2131165315;
    public static int stringlist_entry_edit = 2131165314;
    public static int stringlist_entry_text = 2131165313;
    public static int stringlist_list = 2131165246;
    public static int stringlist_text = 2131165247;
    public static int text = 2131165230;
    public static int title = 2131165222;
    public static int title_tv = 2131165223;
    public static int tvMessage = 2131165291;
    public static int vibration_button = 2131165249;
    public static int vibration_pattern = 2131165250;
    public static int viewpager = 2131165203;

    /**
     * The empty constructor sets nothing, because every ID is a static field.
     */
    public R$id() {
    }
}
