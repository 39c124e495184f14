/*
 * Holds five public static int ID fields numbered 2131558400 through 2131558404 in listed order;
 * activity_aew and activity_msg share names with R$layout fields but not their values.
 */
package org.sufficientlysecure.rootcommands;

public final class R$menu {
    public static int activity_aew = 2131558400;
    public static int activity_msg = 2131558401;
    public static int menu_chat = 2131558402;
    public static int menu_chatsend = 2131558403;
    public static int menu_contactsorder = 2131558404;

    public R$menu() {
    }
}
