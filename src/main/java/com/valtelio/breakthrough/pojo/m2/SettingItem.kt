/*
 * Holds one settings row: title resource ids are fixed, while text, switch status and value index
 * stay mutable; cmd defaults to -1.
 */
package com.valtelio.breakthrough.pojo.m2

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class SettingItem(
    @StringRes val titleTextId: Int,
    @DrawableRes val titleDrawableId: Int? = null,
    var contentText: String? = null,
    val isSwitchVisible: Boolean = false,
    var switchStatus: Boolean = false,
    var valueIndex: Int = 0,
    val cls: Class<*>? = null,
    val cmd: Int = -1,
)
