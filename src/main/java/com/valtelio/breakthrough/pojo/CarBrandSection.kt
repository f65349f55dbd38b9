package com.valtelio.breakthrough.pojo

import list.item.HeaderItem

/**
 * The header flag decides whether this item acts as a section header.
 */
class CarBrandSection(private val header: Boolean, val brand: CarBrand) : HeaderItem {
    override fun getItemType(): Int {
        return HeaderItem.HeaderItemHelper.headerItemType(this)
    }

    override fun isHeader(): Boolean {
        return this.header
    }
}
