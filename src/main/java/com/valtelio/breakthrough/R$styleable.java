/*
 * Pairs each int array of attribute values with int index fields that name a position in that
 * array, so code can pick one attribute by name instead of by counting. Each index runs from 0 to
 * the array length minus one, in the order the array lists its values, which is also ascending.
 * Inserting or removing an array entry shifts every later index, and the index fields must be
 * updated to match.
 */
package com.valtelio.breakthrough;

public final class R$styleable {
  public static int[] MaxHeightRecycler = new int[]{ 2130969587 };

  public static int MaxHeightRecycler_maxHeight = 0;

  public static int[] MyTitleBar = new int[]{ 
      2130968736, 2130969509, 2130969510, 2130969511, 2130969512, 2130969752, 2130969753, 2130969754, 2130969755, 2130969973, 
      2130969974, 2130969975 };

  /**
   * Has no initializer, so Java gives it 0, the first slot of MyTitleBar. This matches the
   * explicit 0 used for the first index of the other arrays.
   */
  public static int MyTitleBar_bar_background;
  public static int MyTitleBar_left_button_drawable = 1;

  public static int MyTitleBar_left_button_text = 2;

  public static int MyTitleBar_left_button_text_color = 3;

  public static int MyTitleBar_left_button_visible = 4;

  public static int MyTitleBar_right_button_drawable = 5;

  public static int MyTitleBar_right_button_text = 6;

  public static int MyTitleBar_right_button_text_color = 7;

  public static int MyTitleBar_right_button_visible = 8;

  public static int MyTitleBar_title_text = 9;

  public static int MyTitleBar_title_text_color = 10;

  public static int MyTitleBar_title_text_drawable = 11;

  public static int[] SquareProgressBar = new int[]{ 2130969328, 2130969719 };

  public static int SquareProgressBar_full = 0;

  public static int SquareProgressBar_progress_x = 1;

  public static int[] VerifyCodeView = new int[]{ 
      2130969178, 2130969589, 2130969636, 2130969637, 2130969638, 2130969640, 2130969641 };

  public static int VerifyCodeView_cursorColor = 0;

  public static int VerifyCodeView_maxLength = 1;

  public static int VerifyCodeView_numberBackground = 2;

  public static int VerifyCodeView_numberColor = 3;

  public static int VerifyCodeView_numberFocusedBackground = 4;

  public static int VerifyCodeView_numberSize = 5;

  public static int VerifyCodeView_numberSpacing = 6;

  private R$styleable() {
  }
}
