/*
 * Wraps a FileInfo as a list item whose isHeader value comes from the header constructor flag.
 */
package com.valtelio.breakthrough.pojo.m3

import list.item.HeaderItem

class RalraViaSection(
  val header: Boolean,
  val file: FileInfo
) : HeaderItem {
  override val isHeader: Boolean
    get() = header

  override val itemType: Int
    get() = super.itemType
}
