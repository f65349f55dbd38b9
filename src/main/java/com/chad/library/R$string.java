/*
 * Holds a table of named int constants, one public static field per string entry, with no logic
 * beyond the values. Other code reads a field by name and passes its number on; nothing here
 * resolves or checks the numbers.
 */
package com.chad.library;

public final class R$string {
  /**
   * Values in the abc_ block rise by exactly one from each entry to the next, through
   * abc_toolbar_collapse_description.
   */
  public static int abc_action_bar_home_description = 0x7f11000f;
  public static int abc_action_bar_up_description = 0x7f110010;
  public static int abc_action_menu_overflow_description = 0x7f110011;
  public static int abc_action_mode_done = 0x7f110012;
  public static int abc_activity_chooser_view_see_all = 0x7f110013;
  public static int abc_activitychooserview_choose_application = 0x7f110014;
  public static int abc_capital_off = 0x7f110015;
  public static int abc_capital_on = 0x7f110016;
  public static int abc_menu_alt_shortcut_label = 0x7f110017;
  public static int abc_menu_ctrl_shortcut_label = 0x7f110018;
  public static int abc_menu_delete_shortcut_label = 0x7f110019;
  public static int abc_menu_enter_shortcut_label = 0x7f11001a;
  public static int abc_menu_function_shortcut_label = 0x7f11001b;
  public static int abc_menu_meta_shortcut_label = 0x7f11001c;
  public static int abc_menu_shift_shortcut_label = 0x7f11001d;
  public static int abc_menu_space_shortcut_label = 0x7f11001e;
  public static int abc_menu_sym_shortcut_label = 0x7f11001f;
  public static int abc_prepend_shortcut_label = 0x7f110020;
  public static int abc_search_hint = 0x7f110021;
  public static int abc_searchview_description_clear = 0x7f110022;
  public static int abc_searchview_description_query = 0x7f110023;
  public static int abc_searchview_description_search = 0x7f110024;
  public static int abc_searchview_description_submit = 0x7f110025;
  public static int abc_searchview_description_voice = 0x7f110026;
  public static int abc_shareactionprovider_share_with = 0x7f110027;
  public static int abc_shareactionprovider_share_with_application = 0x7f110028;
  public static int abc_toolbar_collapse_description = 0x7f110029;
  /**
   * The four brvah_ values are also consecutive, but start apart from the abc_ block, so no
   * arithmetic across blocks holds.
   */
  public static int brvah_load_complete = 0x7f110118;
  public static int brvah_load_end = 0x7f110119;
  public static int brvah_load_failed = 0x7f11011a;
  public static int brvah_loading = 0x7f11011b;
  /**
   * These last two values sit next to neither each other nor any block above.
   */
  public static int search_menu_title = 0x7f11045a;
  public static int status_bar_notification_info_overflow = 0x7f11048d;

  /**
   * With every member static, the private constructor keeps the class from being instantiated.
   */
  private R$string() {
  }
}
