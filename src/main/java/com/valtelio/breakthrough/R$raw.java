/*
 * Holds int ids for four raw entries; values jump from 2131755008 to 2131755012.
 */
package com.valtelio.breakthrough;

public final class R$raw {
  public static int camera_click = 2131755008;

  public static int loader_desygner = 2131755012;

  public static int loader_json = 2131755013;

  public static int loading_animation = 2131755014;

  private R$raw() {
  }
}
