/*
 * Holds eight public static int ID fields with values 2131492864 through 2131492871, listed by
 * name but numbered in another order: chalign_options, listed first, is 2131492870, while
 * contactmenu is 2131492866.
 */
package org.sufficientlysecure.rootcommands;

public final class R$array {
    public static int chalign_options = 2131492870;
    public static int contactmenu = 2131492866;
    public static int contactmenu_reset = 2131492867;
    public static int googlenow_sentences_array = 2131492864;
    public static int iconpositions = 2131492868;
    public static int preferedanswer = 2131492869;
    public static int themelist = 2131492871;
    public static int wear_choices = 2131492865;

    public R$array() {
    }
}
