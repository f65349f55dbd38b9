/*
 * Mutable menu entry whose unselected icon id defaults to the selected one unless it is given.
 */
package com.valtelio.breakthrough.pojo

data class IconMenu(var titleId: Int, var selectedIconId: Int, var unselectedIconId: Int = selectedIconId, var cls: Class<*>? = null, val supportKey: String? = null)
