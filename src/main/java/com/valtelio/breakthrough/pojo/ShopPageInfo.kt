/*
 * Tracks the paging offset for a shop list, where offset zero means a fresh refresh.
 */
package com.valtelio.breakthrough.pojo

class ShopPageInfo(
    var offSize: Int = 0,
    val pageSize: Int = 12
) {

    /**
     * 是否是重新刷新
     */
    fun isRefreshing() = offSize == 0

    /**
     * 重置页面索引
     */
    fun reset() {
        offSize = 0
    }
}
