/*
 * Default factory that gives an adapter a fresh LoadMoreModule bound to it.
 */
package loadmore

import app.adapter.base.BaseQuickAdapter2

interface LoadMoreModuleProvider {

    fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter2): LoadMoreModule {
        return LoadMoreModule(baseQuickAdapter)
    }
}
