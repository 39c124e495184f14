/*
 * Holds 19 public static int fields that use every number from 2130771968 to 2130771986 exactly
 * once. The numbering ignores the alphabetical listing: head holds the lowest value, chat the next
 * one, and listDivider the highest. No constructor is declared, so Java supplies a public
 * no-argument one.
 */
package org.sufficientlysecure.rootcommands;

public final class R$attr {
    public static int bar = 2130771985;
    public static int chat = 2130771969;
    public static int head = 2130771968;
    public static int headsup_bottom = 2130771982;
    public static int headsup_color = 2130771981;
    public static int headsup_hint = 2130771984;
    public static int headsup_middle = 2130771983;
    public static int light = 2130771970;
    public static int light_dark = 2130771971;
    public static int lightbottombar = 2130771972;
    public static int lighttitle = 2130771973;
    public static int listDivider = 2130771986;
    public static int popup_bg = 2130771976;
    public static int popup_text_color = 2130771977;
    public static int ui_color = 2130771975;
    public static int unknown = 2130771978;
    public static int unknown_big = 2130771980;
    public static int unknown_middle = 2130771979;
    public static int vibration = 2130771974;
}
