/*
 * Holds fixed integer constants under view-style names. Each is a compile-time constant, so Java
 * copies its value into any code that uses it, and changing a value means recompiling that code.
 * All the values are distinct.
 */
package app.viewids;

/** @noinspection ALL*/
public final class ViewIds {
  /**
   * From the first constant to the last, the values rise strictly, in the same order as the names
   * sort alphabetically.
   */
  public static final int action_container = 2131296321;

  public static final int action_divider = 2131296323;

  public static final int action_image = 2131296324;

  public static final int action_text = 2131296331;

  public static final int actions = 2131296332;

  public static final int async = 2131296380;

  public static final int blocking = 2131296391;

  public static final int bottom = 2131296393;

  public static final int chronometer = 2131296432;

  public static final int dataBinding = 2131296491;

  public static final int end = 2131296623;

  public static final int forever = 2131296679;

  public static final int icon = 2131296720;

  public static final int icon_group = 2131296721;

  public static final int info = 2131296749;

  public static final int italic = 2131296764;

  public static final int left = 2131296778;

  public static final int line1 = 2131296788;

  public static final int line3 = 2131296791;

  public static final int none = 2131296925;

  public static final int normal = 2131296926;

  public static final int notification_background = 2131296927;

  public static final int notification_main_column = 2131296929;

  public static final int notification_main_column_container = 2131296930;

  public static final int right = 2131297075;

  public static final int right_icon = 2131297078;

  public static final int right_side = 2131297080;

  public static final int start = 2131297236;

  public static final int tag_transition_group = 2131297268;

  public static final int tag_unhandled_key_event_manager = 2131297269;

  public static final int tag_unhandled_key_listeners = 2131297270;

  public static final int text = 2131297272;

  public static final int text2 = 2131297273;

  public static final int time = 2131297292;

  public static final int title = 2131297295;

  public static final int top = 2131297306;

  public static final int view_tree_lifecycle_owner = 2131297348;

  public static final int view_tree_view_model_store_owner = 2131297351;
}
