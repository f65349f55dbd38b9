/*
 * Wraps an M8FileInfo as a list item whose HeaderItem flag reports whether it is a header row.
 */
package com.valtelio.breakthrough.pages.dvr.m8.bean

import com.valtelio.breakthrough.pojo.m8.M8FileInfo
import list.item.HeaderItem

class DvrM8FileSection(val header: Boolean, val file: M8FileInfo) : HeaderItem {
    override val isHeader: Boolean get() = header
}
