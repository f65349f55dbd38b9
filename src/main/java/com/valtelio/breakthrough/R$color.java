/*
 * Colour identifiers kept as static int fields in a final class that cannot be instantiated. Names
 * are ordered by character code, so the thirty C_ fields come before every lowercase name, because
 * uppercase 'C' is 0x43 and lowercase letters start at 0x61. Those thirty fields take the unbroken
 * run 0x7f060000 to 0x7f06001d. After that run, values jump and later skip again, so every
 * identifier has to be read from its field rather than computed from a neighbour.
 */
package com.valtelio.breakthrough;

public final class R$color {
  public static int C_00FF0000 = 0x7f060000;

  public static int C_0DFF0000 = 0x7f060001;

  public static int C_1AFF0000 = 0x7f060002;

  public static int C_1B66FF = 0x7f060003;

  public static int C_1F232E = 0x7f060004;

  public static int C_338A5D = 0x7f060005;

  public static int C_4276F9 = 0x7f060006;

  public static int C_4287FF = 0x7f060007;

  public static int C_4595FF = 0x7f060008;

  public static int C_5DB1FF = 0x7f060009;

  public static int C_7C8085 = 0x7f06000a;

  public static int C_990000 = 0x7f06000b;

  public static int C_AAFFFFFF = 0x7f06000c;

  public static int C_B1B2B2 = 0x7f06000d;

  public static int C_BBC1CC = 0x7f06000e;

  public static int C_E0E6F9 = 0x7f06000f;

  public static int C_E2E2EB = 0x7f060010;

  public static int C_E6FFFFFF = 0x7f060011;

  public static int C_E7670B = 0x7f060012;

  public static int C_EA4D47 = 0x7f060013;

  public static int C_EC5705 = 0x7f060014;

  public static int C_EDEDED = 0x7f060015;

  public static int C_EFEFF7 = 0x7f060016;

  public static int C_F18D28 = 0x7f060017;

  public static int C_F3F3F3 = 0x7f060018;

  public static int C_FBFDFC = 0x7f060019;

  public static int C_FD644E = 0x7f06001a;

  public static int C_FF3333 = 0x7f06001b;

  public static int C_FF6600 = 0x7f06001c;

  public static int C_FFFFFF = 0x7f06001d;

  /**
   * bg_press opens the lowercase names, and its value jumps from 0x7f06001d on C_FFFFFF to
   * 0x7f06006b, so a field's position in this list does not give its identifier.
   */
  public static int bg_press = 0x7f06006b;

  public static int black = 0x7f06006c;

  public static int car_number = 0x7f06008a;

  public static int code_selected = 0x7f060099;

  public static int code_unselect = 0x7f06009a;

  /**
   * colorAccent comes before color_common_text because 'A' (0x41) sorts before '_' (0x5F). Their
   * values, 0x7f06009b and then 0x7f06009f, also skip three numbers.
   */
  public static int colorAccent = 0x7f06009b;

  public static int color_common_text = 0x7f06009f;

  public static int color_gray = 0x7f0600a0;

  public static int color_half_transparent = 0x7f0600a1;

  public static int color_title = 0x7f0600a2;

  public static int color_title_bar = 0x7f0600a3;

  public static int common_text = 0x7f0600a4;

  public static int dark_orange = 0x7f0600a5;

  public static int divider = 0x7f0600d0;

  public static int get_code = 0x7f0600e6;

  public static int grey_text = 0x7f0600e9;

  public static int my_gray = 0x7f06015a;

  public static int orange = 0x7f060162;

  public static int orange_drive_record = 0x7f060163;

  public static int orange_terms = 0x7f060164;

  public static int pink = 0x7f060172;

  public static int plan_text = 0x7f060173;

  public static int purple_200 = 0x7f060181;

  public static int purple_500 = 0x7f060182;

  public static int purple_700 = 0x7f060183;

  public static int radio_text = 0x7f060184;

  public static int red = 0x7f060186;

  public static int replay_speed = 0x7f060187;

  public static int selected_text = 0x7f06019a;

  public static int teal_200 = 0x7f0601a6;

  public static int teal_700 = 0x7f0601a7;

  public static int team_setting_common_text = 0x7f0601a8;

  /**
   * Shares its name with a field in R$attr but holds a separate value, so code must name this
   * class to get this one.
   */
  public static int title_text = 0x7f0601ab;

  public static int top_divider = 0x7f0601ae;

  public static int transparent_text_dark = 0x7f0601b0;

  public static int transparent_text_white = 0x7f0601b1;

  public static int unselected_text = 0x7f0601b2;

  public static int white = 0x7f0601b3;

  public static int white_smoke = 0x7f0601b4;

  /**
   * The private constructor leaves the class as a holder of static fields only.
   */
  private R$color() {}
}
