/*
 * Holds three fixed int constants whose values are referenced by name; nothing else is defined
 * here.
 */
package app.fragment;

public final class FragmentViewTags
{
    public static final int fragment_container_view_tag = 2131296682;
    public static final int special_effects_controller_view_tag = 2131297226;
    public static final int visible_removing_fragment_view_tag = 2131297353;
}
