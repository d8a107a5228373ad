/*
 * Holds fixed int identifiers for dimension resources as compile-time constants. Each value is a
 * literal, not computed from another. Values are copied into each caller when it compiles, so
 * changing one means rebuilding its callers.
 */
package app.resources.ids;

/**
 * Contains dimension resource identifiers.
 */
public final class DimenIds {
    /**
     * The compat entries step up by one each time, but def_drawer_elevation comes after a gap.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f07005f;
    public static final int compat_button_inset_vertical_material = 0x7f070060;
    public static final int compat_button_padding_horizontal_material = 0x7f070061;
    public static final int compat_button_padding_vertical_material = 0x7f070062;
    public static final int compat_control_corner_material = 0x7f070063;
    public static final int compat_notification_large_icon_max_height = 0x7f070064;
    public static final int compat_notification_large_icon_max_width = 0x7f070065;
    /**
     * This entry stands alone between the compat run and the notification run.
     */
    public static final int def_drawer_elevation = 0x7f070068;
    /**
     * The notification entries form one unbroken run, in this order, from
     * notification_action_icon_size to notification_top_pad_large_text.
     */
    public static final int notification_action_icon_size = 0x7f070311;
    public static final int notification_action_text_size = 0x7f070312;
    public static final int notification_big_circle_margin = 0x7f070313;
    public static final int notification_content_margin_start = 0x7f070314;
    public static final int notification_large_icon_height = 0x7f070315;
    public static final int notification_large_icon_width = 0x7f070316;
    public static final int notification_main_column_padding_top = 0x7f070317;
    public static final int notification_media_narrow_margin = 0x7f070318;
    public static final int notification_right_icon_size = 0x7f070319;
    public static final int notification_right_side_padding_top = 0x7f07031a;
    public static final int notification_small_icon_background_padding = 0x7f07031b;
    public static final int notification_small_icon_size_as_large = 0x7f07031c;
    public static final int notification_subtext_size = 0x7f07031d;
    public static final int notification_top_pad = 0x7f07031e;
    public static final int notification_top_pad_large_text = 0x7f07031f;
}
