/*
 * Attribute identifiers stored as static ints and declared in ascending name and value order. The
 * values have gaps, as from maxHeight at 0x7f0403f3 to maxLength at 0x7f0403f5, so no identifier
 * can be found by adding one to its neighbour.
 */
package com.valtelio.breakthrough;

public final class R$attr {
  public static int bar_background = 0x7f0400a0;

  public static int cursorColor = 0x7f04025a;

  public static int full = 0x7f0402f0;

  public static int left_button_drawable = 0x7f0403a5;

  public static int left_button_text = 0x7f0403a6;

  public static int left_button_text_color = 0x7f0403a7;

  public static int left_button_visible = 0x7f0403a8;

  public static int maxHeight = 0x7f0403f3;

  public static int maxLength = 0x7f0403f5;

  public static int numberBackground = 0x7f040424;

  public static int numberColor = 0x7f040425;

  public static int numberFocusedBackground = 0x7f040426;

  public static int numberSize = 0x7f040428;

  public static int numberSpacing = 0x7f040429;

  public static int progress_x = 0x7f040477;

  public static int right_button_drawable = 0x7f040498;

  public static int right_button_text = 0x7f040499;

  public static int right_button_text_color = 0x7f04049a;

  public static int right_button_visible = 0x7f04049b;

  /**
   * This title_text has a different value from the field of the same name in R$color (0x7f0601ab),
   * so the enclosing class name is what tells the two apart.
   */
  public static int title_text = 0x7f040575;

  public static int title_text_color = 0x7f040576;

  public static int title_text_drawable = 0x7f040577;

  private R$attr() {}
}
