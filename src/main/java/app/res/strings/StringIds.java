/*
 * Holds fixed int identifiers for string resources as compile-time constants. Each value is copied
 * into its callers when they compile, so callers must be rebuilt if a value changes.
 */
package app.res.strings;

/**
 * String resource identifiers.
 */
public final class StringIds {

    /**
     * The two dsv_ex_msg identifiers sit next to each other. The abc group below has gaps, so an
     * id cannot be worked out by adding one to its neighbour.
     */
    public static final int dsv_ex_msg_adapter_wrong_recycler = 0x7f1200f1;
    public static final int dsv_ex_msg_dont_set_lm = 0x7f1200f2;

    public static final int abc_action_bar_home_description = 0x7f120011;
    public static final int abc_action_bar_up_description = 0x7f120012;
    public static final int abc_action_menu_overflow_description = 0x7f120013;
    public static final int abc_action_mode_done = 0x7f120014;
    public static final int abc_activity_chooser_view_see_all = 0x7f120015;
    public static final int abc_activitychooserview_choose_application = 0x7f120016;
    public static final int abc_capital_off = 0x7f120017;
    public static final int abc_capital_on = 0x7f120018;
    public static final int abc_search_hint = 0x7f120023;
    public static final int abc_searchview_description_clear = 0x7f120024;
    public static final int abc_searchview_description_query = 0x7f120025;
    public static final int abc_searchview_description_search = 0x7f120026;
    public static final int abc_searchview_description_submit = 0x7f120027;
    public static final int abc_searchview_description_voice = 0x7f120028;
    public static final int abc_shareactionprovider_share_with = 0x7f120029;
    public static final int abc_shareactionprovider_share_with_application = 0x7f12002a;
    public static final int abc_toolbar_collapse_description = 0x7f12002b;
    /**
     * These two entries fall outside the abc group's range and are placed after it.
     */
    public static final int search_menu_title = 0x7f1202b1;
    public static final int status_bar_notification_info_overflow = 0x7f1202e8;
}
