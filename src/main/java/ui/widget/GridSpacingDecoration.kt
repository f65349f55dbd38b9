/*
 * Offsets are worked out from the item's layout position alone. The column is the position modulo
 * the span count, which holds when every item spans one column. Outside a GridLayoutManager the
 * span count is 1, so items get no side spacing and each is spaced below the one above.
 */
package ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts spacing px between the cells of a grid: half on each side of a cell, none at the row ends,
 * and spacing above every row but the first. The column count comes from the GridLayoutManager.
 */
class GridSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildLayoutPosition(view)
        // With 3 columns and spacing 10, position 4 is column 1 and gets left 5, right 5, top 10.
        // Position 0 gets left 0, right 5, top 0.
        val column = position % spanCount
        outRect.left = if (column == 0) 0 else spacing / 2
        outRect.right = if (column == spanCount - 1) 0 else spacing / 2
        outRect.top = if (position < spanCount) 0 else spacing
    }
}
