/*
 * Spaces grid items: half the spacing on each side, no left gap in the first column, and a full
 * top gap from the second row on. With spanCount 3 and spacing 20, position 3 gets left 0, right
 * 10 and top 20.
 */
package ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing / 2
        outRect.right = spacing / 2

        // 获取当前项位置
        val position = parent.getChildLayoutPosition(view)

        // 当项位于每行的第一个时，设置左边间距为0
        if (position % spanCount == 0) {
            outRect.left = 0
        }

        // 设置项之间的顶部间距
        if (position > spanCount - 1) {
            outRect.top = spacing
        }
    }
}
