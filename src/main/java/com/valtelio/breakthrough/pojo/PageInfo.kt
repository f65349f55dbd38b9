/*
 * Paging cursor with a default size of 20; reset() nulls both last-item fields for restarting.
 */
package com.valtelio.breakthrough.pojo

/**
 * 分页查询信息对象
 */
class PageInfo(val size: Int = 20, var lastItemDay: String? = null, var lastItemId: Long? = null) {
    fun reset() {
        this.lastItemDay = null
        this.lastItemId = null
    }
}
