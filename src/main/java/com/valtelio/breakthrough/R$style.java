/*
 * Binds style names to int values in public static fields of a final, non-instantiable class; no
 * logic runs and no call order applies. The values are not consecutive: ActivityAnimation at
 * 2131886087 is followed by CommonButtonStyle at 2131886321, so no value can be found by offset
 * from another.
 */
package com.valtelio.breakthrough;

public final class R$style {
  public static int ActivityAnimation = 2131886087;

  public static int CommonButtonStyle = 2131886321;

  public static int CommonDialog = 2131886322;

  public static int CommonText = 2131886323;

  public static int CommonText2 = 2131886324;

  public static int CommonTextStyle = 2131886325;

  public static int CommonTitleTextStyle = 2131886326;

  public static int GeneralText = 2131886331;

  public static int MenuStyle = 2131886343;

  public static int RadioStyle = 2131886366;

  public static int RowStyle = 2131886367;

  public static int TeamButton = 2131886408;

  public static int TeamCreateInputText = 2131886409;

  public static int TeamCreateInputTipText = 2131886410;

  public static int TeamCreateLine = 2131886411;

  public static int TeamSettingCommonText = 2131886412;

  public static int TeamSettingCommonText2 = 2131886413;

  public static int TeamSettingRightArrow = 2131886414;

  public static int TeamText = 2131886415;

  public static int Theme_Breakthrough = 2131886538;

  public static int TimeText = 2131886644;

  public static int TitleText = 2131886645;

  public static int TitleText1 = 2131886646;

  public static int TitleText2 = 2131886647;

  public static int TitleTextStyle = 2131886648;

  public static int ToolBarStyle = 2131886649;

  /**
   * Sorts after every capitalised name because lowercase letters follow uppercase ones in
   * character order, which is why this field has the highest value, 2131886873.
   */
  public static int other_search_keyword = 2131886873;

  private R$style() {
  }
}
