/*
 * Fifteen resource identifiers, numbered one after another from 0x7f030000 to 0x7f03000e in
 * alphabetical name order, kept in static int fields of a class that cannot be instantiated.
 */
package com.valtelio.breakthrough;

public final class R$array {
  public static int file_local_control = 0x7f030000;

  public static int file_remote_control = 0x7f030001;

  public static int file_type = 0x7f030002;

  /**
   * Each show_ field has a value_ field with the same suffix exactly six entries later, for
   * example show_language at 0x7f030003 and value_language at 0x7f030009.
   */
  public static int show_language = 0x7f030003;

  public static int show_looping = 0x7f030004;

  public static int show_resolution = 0x7f030005;

  public static int show_sensitivity = 0x7f030006;

  public static int show_sensitivity_gk = 0x7f030007;

  public static int show_sensitivity_ly = 0x7f030008;

  public static int value_language = 0x7f030009;

  public static int value_looping = 0x7f03000a;

  public static int value_resolution = 0x7f03000b;

  public static int value_sensitivity = 0x7f03000c;

  public static int value_sensitivity_gk = 0x7f03000d;

  public static int value_sensitivity_ly = 0x7f03000e;

  private R$array() {}
}
