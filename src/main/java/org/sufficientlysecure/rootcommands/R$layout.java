/*
 * Holds 43 public static int ID fields numbered 2130903040 through 2130903082, each value one
 * above the field listed before it, so name order and value order agree throughout. Like the other
 * tables, the fields are static but not final, so Java does not treat them as constant expressions
 * and code may reassign them.
 */
package org.sufficientlysecure.rootcommands;

public final class R$layout {
    public static int actgooglenow = 2130903040;
    /**
     * The six activity_ entries take 2130903041 through 2130903046, and R$menu reuses the names
     * activity_aew and activity_msg with its own values, 2131558400 and 2131558401.
     */
    public static int activity_add_rule = 2130903041;
    public static int activity_aew = 2130903042;
    public static int activity_basic = 2130903043;
    public static int activity_main = 2130903044;
    public static int activity_msg = 2130903045;
    public static int activity_tut = 2130903046;
    public static int actmain = 2130903047;
    public static int animationfactorseeker = 2130903048;
    public static int blacklist = 2130903049;
    public static int bubble_in = 2130903050;
    public static int bubble_out = 2130903051;
    public static int chat = 2130903052;
    public static int chatheadmenu = 2130903053;
    public static int contact = 2130903054;
    public static int contactlist = 2130903055;
    public static int counter = 2130903056;
    public static int dialog_stringlist = 2130903057;
    public static int dialog_vibration = 2130903058;
    public static int emoji_interface_service = 2130903059;
    public static int emojiselect = 2130903060;
    public static int emptytab = 2130903061;
    public static int fragabout = 2130903062;
    public static int grid_contact = 2130903063;
    public static int header = 2130903064;
    public static int headsup = 2130903065;
    public static int imagecutact = 2130903066;
    public static int listitem = 2130903067;
    public static int main = 2130903068;
    public static int msg_contact = 2130903069;
    public static int nontransparencyseeker = 2130903070;
    public static int opencontact = 2130903071;
    /**
     * quickreply at 2130903072 and quickreply_dark at 2130903073 hold adjacent values, so a
     * reference off by one reaches the other variant.
     */
    public static int quickreply = 2130903072;
    public static int quickreply_dark = 2130903073;
    /**
     * settings, settingscat, settingscatact and settingsitem run 2130903074 through 2130903077 in
     * listed order.
     */
    public static int settings = 2130903074;
    public static int settingscat = 2130903075;
    public static int settingscatact = 2130903076;
    public static int settingsitem = 2130903077;
    public static int shadow_navbar = 2130903078;
    public static int shadow_statusbar = 2130903079;
    public static int smileymenu = 2130903080;
    public static int stringlist_entry = 2130903081;
    public static int tab = 2130903082;

    public R$layout() {
    }
}
