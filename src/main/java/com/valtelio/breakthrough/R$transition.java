/*
 * Holds int ids for four transition entries, consecutive from 2132017152 to 2132017155.
 */
package com.valtelio.breakthrough;

public final class R$transition {
  public static int explode = 2132017152;

  public static int fade = 2132017153;

  public static int slide_enter = 2132017154;

  public static int slide_exit = 2132017155;

  private R$transition() {
  }
}
