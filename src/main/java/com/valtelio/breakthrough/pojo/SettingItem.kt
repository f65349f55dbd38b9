/*
 * Describes one setting entry by its title; content, iconId and cls default to null when omitted.
 */
package com.valtelio.breakthrough.pojo

data class SettingItem(
    val title: String,
    val content: String? = null,
    val iconId: Int? = null,
    val cls: Class<*>? = null
)
