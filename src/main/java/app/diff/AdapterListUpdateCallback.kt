/*
 * Turns positions from the diff, which count from the first data item, into adapter positions by
 * adding the header count, so header rows above the data keep their place. Removals may reach one
 * row further when the load-more module is present.
 */
package app.diff

import androidx.recyclerview.widget.ListUpdateCallback
import app.adapter.base.BaseQuickAdapter

internal class AdapterListUpdateCallback constructor(
        private val adapter: BaseQuickAdapter<*, *>
) : ListUpdateCallback {

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        adapter.notifyItemMoved(fromPosition + adapter.headerLayoutCount, toPosition + adapter.headerLayoutCount)
    }

    override fun onInserted(position: Int, count: Int) {
        adapter.notifyItemRangeInserted(position + adapter.headerLayoutCount, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        // If mLoadMoreModule exists, its n() is true and the adapter reports zero items, then one
        // row beyond count is removed. For example, with one header, position 0 and count 3,
        // adapter rows 1 to 4 are removed.
        if (adapter.mLoadMoreModule != null) {
            if (adapter.mLoadMoreModule!!.n() && adapter.itemCount == 0) {
                adapter.notifyItemRangeRemoved(position + adapter.headerLayoutCount, count + 1)
                return
            }
        }
        adapter.notifyItemRangeRemoved(position + adapter.headerLayoutCount, count)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter.notifyItemRangeChanged(position + adapter.headerLayoutCount, count, payload)
    }

}
