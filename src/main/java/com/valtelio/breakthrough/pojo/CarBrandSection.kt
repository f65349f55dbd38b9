/*
 * Wraps a CarBrand as a list item that is marked as a header or not.
 */
package com.valtelio.breakthrough.pojo

import list.item.HeaderItem

class CarBrandSection(private val header: Boolean, val brand: CarBrand) : HeaderItem {
    override val isHeader: Boolean
        get() = this.header
}
