/*
 * A list row, either a header or a menu entry, whose view type comes from the header flag and the
 * menu.
 */
package com.valtelio.breakthrough.pojo

import com.chad.library.adapter.base.entity.SectionEntity
import list.item.HeaderItem

class AlarmSettingSection(
        val header: Boolean,
        val menu: AlarmMenu? = null) : HeaderItem {
    companion object {
        const val SEEKBAR_TYPE = -88
    }

    override val itemType: Int
        get() = if (isHeader) {
            SectionEntity.HEADER_TYPE
        } else {
            // A null menu, or one with isSeekBar false, falls back to NORMAL_TYPE.
            if (menu?.isSeekBar == true) SEEKBAR_TYPE else SectionEntity.NORMAL_TYPE
        }

    override val isHeader: Boolean
        get() = header

}
