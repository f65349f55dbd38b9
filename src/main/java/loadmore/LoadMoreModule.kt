/*
 * Tracks load-more footer state for a BaseQuickAdapter2. It decides when a bound position near the
 * end should call the listener, which adapter row the footer occupies, and when to notify the
 * adapter that this row appeared, changed or left. setLoadMoreListener marks the module ready.
 * checkPreLoad then calls loadMore, which sets Loading and calls onLoadMore. The caller reports
 * back through loadMoreComplete or setLoadMoreEnd, and bindRetry lets a footer tap start another
 * load. canLoadMore gates most transitions, so calls made before a listener exists, or while data
 * is empty, change nothing.
 */
package loadmore

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.adapter.base.BaseQuickAdapter2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import status.LoadMoreView
import status.LoadState
import transport.LoadMoreListener

// 加载更多模块
// 1、setLoadMoreEnabled()是指加载更多功能是否可用。默认能加载。
// 2、setPreLoadCount()是指加载阙值，当前是几，说明是倒数第几个开始预加载。默认阙值是1.
// 3、setScrollCheckEnabled()是指加载完成后是否跳过检测，默认跳过；设置false时，列表不满一屏就不再自动加载更多。
open class LoadMoreModule(private val adapter: BaseQuickAdapter2) {

    private var loadMoreListener: LoadMoreListener? = null//加载更多的监听
    private var loadMoreEnd = false//加载结束
    var autoLoad = false  //加载结束状态下点击是否重新加载，默认false
    private var loadMoreReady = false//是否准备加载更多，初始化为false,设置loadMoreListener为true
    var canLoad = true //recyclerview是否可以加载更多，一般为true
    /**
     * Starts as Complete so the first checkPreLoad after a listener is set can fire.
     */
    var loadMoreStatus = LoadState.Complete
    var loadMoreView: LoadMoreView = LoadMoreModuleConfig.defaultLoadMoreView()
    private var loadMoreEnabled = true//用于控制上拉加载更多功能开关，结合loadMoreReady一起作用
    var preLoadCount = 1//加载阙值，preLoadCount提前加载item的个数（默认最后一个） ，也就是加载更多的阙值
    private var scrollCheckEnabled = true//为true时跳过加载完成后的检测

    /**
     * The footer sits after headers, data and footers; with 1 header, 10 items and 0 footers it is
     * row 11, and -1 while an empty view is shown.
     */
    val loadMoreViewPosition: Int
        get() = if (adapter.hasEmptyView()) {
            -1
        } else adapter.headerLayoutCount + adapter.data.size + adapter.footerLayoutCount
    //点击重试按钮时
    fun bindRetry(viewHolder: BaseViewHolder) {
        // A tap retries after Fail or Complete, and after End only when autoLoad is true; a tap
        // during Loading does nothing.
        viewHolder.itemView.setOnClickListener {
            if (loadMoreStatus == LoadState.Fail) {
                retryLoadMore()
            } else if (loadMoreStatus == LoadState.Complete) {
                retryLoadMore()
            } else if (autoLoad && loadMoreStatus == LoadState.End) {
                retryLoadMore()
            }
        }
    }
    /**
     * Meant to be called with each bound position; every gate must pass before loadMore runs.
     */
    fun checkPreLoad(position: Int) {
        //是否可以上拉加载更多，默认可以加载更多
        if (!loadMoreEnabled) {
            return
        }
        val can = canLoadMore()
        if (!can) { //要开启了上拉加载，再做操作
            return
        }
        // With itemCount 21 and preLoadCount 1, only positions 20 and up get past this check;
        // raising preLoadCount to 3 starts at position 18.
        if (position < adapter.itemCount - preLoadCount) {
            return
        }
        // Only a Complete status triggers automatically, so Fail and End need bindRetry or
        // resetLoadMore to resume.
        if (loadMoreStatus != LoadState.Complete) {//加载完才自动
            return
        }
        if (loadMoreStatus == LoadState.Loading) {//若加载更多还在加载中，不能再开启，防止弹多次的情况
            return
        }
        // canLoad is cleared by checkScrollLoad and restored only by its delayed checks.
        if (!canLoad) {
            return
        }
        loadMore()
    }

    /**
     * Returns false without a listener or before ready, and false after setLoadMoreEnd(true).
     * Otherwise it returns true only while the adapter has data, so an empty list never shows or
     * triggers the footer.
     */
    fun canLoadMore(): Boolean {
        return if (loadMoreListener == null || !loadMoreReady) {
            false
        } else if (loadMoreStatus == LoadState.End && loadMoreEnd) {
            false
        } else adapter.data.isNotEmpty()//列表中有其它数据才能加载更多
    }

    fun loadMore() {
        loadMoreStatus = LoadState.Loading
        val recyclerView = adapter.getRecyclerViewOrNull()
        // The callback is posted to the RecyclerView's queue rather than run during the current
        // bind or layout pass.
        val postRunnable = recyclerView?.post { loadMoreListener?.onLoadMore() }
        // The direct call happens only when getRecyclerViewOrNull returned null, so the listener
        // still runs when the adapter is not attached.
        if (postRunnable == null) {
            loadMoreListener?.onLoadMore()
        }
    }

    fun checkScrollLoad() {//检测滚动加载
        // With the default true, the check is skipped and canLoad stays as it is.
        if (scrollCheckEnabled) {
            return
        }
        // canLoad stays false unless the delayed check, 50 ms later, finds that the list extends
        // beyond one screen.
        canLoad = false
        val recyclerView = adapter.getRecyclerViewOrNull() ?: return
        val manager = recyclerView.layoutManager ?: return

        if (manager is LinearLayoutManager) {
            recyclerView.postDelayed({
                // For example, with 5 items all fully visible from position 0, the last completely
                // visible position is 4 and 4 + 1 equals 5. This returns false, so canLoad stays
                // false.
                if (isLastItemVisible(manager)) {
                    canLoad = true
                }
            }, 50)
        } else if (manager is StaggeredGridLayoutManager) {
            recyclerView.postDelayed({
                val lastPositions = IntArray(manager.spanCount)
                manager.z(lastPositions)
                val lastPos = findMaxPosition(lastPositions)
                // For example, if the largest last position across spans is 8 in 12 items, 9
                // differs from 12 and canLoad is restored.
                if (lastPos + 1 != adapter.itemCount) {
                    canLoad = true
                }
            }, 50)
        }
    }

    /**
     * Returns true when the last item is not completely visible or the first completely visible
     * item is not position 0.
     */
    fun isLastItemVisible(manager: LinearLayoutManager): Boolean {
        return manager.findLastCompletelyVisibleItemPosition() + 1 != adapter.itemCount //最后一个item
                || manager.findFirstCompletelyVisibleItemPosition() != 0
    }
    //返回数组中的最大值，数组为null或为空时返回-1
    fun findMaxPosition(positions: IntArray?): Int {
        var max = -1
        if (positions == null || positions.isEmpty()) {
            return max
        }
        for (value in positions) {
            if (value > max) {
                max = value
            }
        }
        return max
    }

    //加载更多完成
    fun loadMoreComplete() {
        // Ignored while canLoadMore is false, so a completion reported after the listener is
        // removed or the data is cleared changes nothing.
        if (!canLoadMore()) {
            return
        }
        loadMoreStatus = LoadState.Complete
        adapter.notifyItemChanged(loadMoreViewPosition)
        checkScrollLoad()
    }

    //加载完成，没有数据时的显示的内容
    fun setLoadMoreEnd(gone: Boolean = false) {
        if (!canLoadMore()) {
            return
        }
        // Setting loadMoreEnd to true makes canLoadMore false from now on, so the footer row is
        // removed; with false the row stays and is redrawn in the End state.
        loadMoreEnd = gone
        loadMoreStatus = LoadState.End
        //移除loadmoreView
        if (gone) {
            adapter.notifyItemRemoved(loadMoreViewPosition)
        } else {
            adapter.notifyItemChanged(loadMoreViewPosition)
        }
    }

    //重试加载更多
    fun retryLoadMore() {
        // Guards against overlapping loads from repeated taps.
        if (loadMoreStatus == LoadState.Loading) {
            return
        }
        loadMoreStatus = LoadState.Loading
        // Redraws the footer in its loading state before the listener is called; loadMore sets
        // Loading again, which is harmless.
        adapter.notifyItemChanged(loadMoreViewPosition)
        loadMore()
    }

    fun resetLoadMore() {
        // Does nothing without a listener. Setting the status to Complete also clears the End
        // state for canLoadMore, whatever loadMoreEnd holds.
        if (loadMoreListener != null) {
            setLoadMoreReady(true)
            loadMoreStatus = LoadState.Complete
        }
    }

    //是否可以滑动加载更多
    fun setLoadMoreEnabled(loadMoreEnabled: Boolean) {
        this.loadMoreEnabled = loadMoreEnabled
    }

    // 初始化为false,设置loadMoreListener为true
    fun setLoadMoreReady(loadMoreReady: Boolean) {
        // Compares canLoadMore before and after the flag changes, so the adapter is notified only
        // on a real transition.
        val canLoadMore = canLoadMore()
        this.loadMoreReady = loadMoreReady
        val canLoadMore2 = canLoadMore()

        if (canLoadMore) {
            if (!canLoadMore2) {
                // From able to unable, for example after readiness is turned off with data
                // present, the footer row is removed.
                adapter.notifyItemRemoved(loadMoreViewPosition)
            }
        } else {
            if (canLoadMore2) {
                // From unable to able, the status resets to Complete and the footer row is
                // inserted at loadMoreViewPosition.
                loadMoreStatus = LoadState.Complete
                adapter.notifyItemInserted(loadMoreViewPosition)
            }
        }
    }


    fun setScrollCheckEnabled(scrollCheckEnabled: Boolean) {
        this.scrollCheckEnabled = scrollCheckEnabled
    }

    open fun setLoadMoreListener(loadMoreListener: LoadMoreListener?) {
        this.loadMoreListener = loadMoreListener
        // Setting a listener also marks the module ready, which inserts the footer at once if data
        // is already present.
        setLoadMoreReady(true)
    }
}
