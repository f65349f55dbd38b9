/*
 * Four resource identifiers, consecutive from 0x7f010020 to 0x7f010023, held in static int fields
 * of a class that cannot be instantiated.
 */
package com.valtelio.breakthrough;

public final class R$anim {
  public static int fragment_enter_left = 0x7f010020;

  public static int fragment_enter_right = 0x7f010021;

  public static int fragment_exit_left = 0x7f010022;

  public static int fragment_exit_right = 0x7f010023;

  private R$anim() {}
}
