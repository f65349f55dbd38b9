/*
 * Wraps a video record with a flag that HeaderItem reads as isHeader.
 */
package com.valtelio.breakthrough.pojo.m2

import list.item.HeaderItem

class WifiRalraViaSection(
    val header: Boolean,
    val file: WifiRalraViaInfo,
) : HeaderItem {

    override val isHeader: Boolean
        get() = header

}
