/*
 * Titled item whose icon id defaults to 0 and whose span size defaults to 1.
 */
package com.valtelio.breakthrough.pojo

data class ItemInfo(val title: String, val iconId: Int = 0, val spanSize: Int = 1)
