/*
 * Holds 31 public static int fields whose values run consecutively from 2130968576 to 2130968606,
 * each one above the field listed before it, so name order and value order agree here. The class
 * holds no logic: reading a field simply yields its number. Because the fields are static but not
 * final, any code can reassign them at run time, and Java does not treat them as constant
 * expressions, so they cannot be used as switch case labels.
 */
package org.sufficientlysecure.rootcommands;

public final class R$anim {
    public static int act_slide_in = 2130968576;
    public static int act_slide_out = 2130968577;
    public static int blink = 2130968578;
    public static int bubble_slide_in_left = 2130968579;
    public static int bubble_slide_in_right = 2130968580;
    public static int bubble_slide_out_bottom = 2130968581;
    public static int bubble_slide_out_left = 2130968582;
    public static int bubble_slide_out_right = 2130968583;
    public static int bubble_slide_out_top = 2130968584;
    public static int frag_slide_in_from_bottom = 2130968585;
    public static int frag_slide_in_from_top = 2130968586;
    public static int frag_slide_out_to_bottom = 2130968587;
    public static int frag_slide_out_to_top = 2130968588;
    public static int headsup_slide_bottom = 2130968589;
    public static int headsup_slide_top = 2130968590;
    public static int hide = 2130968591;
    public static int hidechcont = 2130968592;
    public static int nothing = 2130968593;
    public static int nothing_mediumtime = 2130968594;
    public static int rollin = 2130968595;
    public static int show = 2130968596;
    public static int showchcont = 2130968597;
    public static int slide_in_left = 2130968598;
    public static int slide_in_right = 2130968599;
    public static int slide_out_left = 2130968600;
    public static int slide_out_right = 2130968601;
    public static int slidedown = 2130968602;
    public static int slidedown_reverse = 2130968603;
    public static int slideup = 2130968604;
    public static int slideup2 = 2130968605;
    public static int slideup_reverse = 2130968606;

    /**
     * The empty constructor sets no state; every value lives in a static field, so no instance is
     * needed to read one.
     */
    public R$anim() {
    }
}
