package com.valtelio.breakthrough.pojo

import list.item.HeaderItem

class AlarmSettingSection(
        val header: Boolean,
        val menu: AlarmMenu? = null) : HeaderItem {
    companion object {
        const val SEEKBAR_TYPE = -88
    }

    // -99 marks a header row, -100 a plain row
    override val itemType: Int
        get() = if (isHeader) {
            -99
        } else {
            // A null menu counts as not a seek bar, so the row gets the plain type.
            if (menu?.isSeekBar == true) SEEKBAR_TYPE else -100
        }

    override val isHeader: Boolean
        get() = header

}
