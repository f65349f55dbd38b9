/*
 * Measures the grid with an effectively unbounded height, so it takes the full height of all its
 * rows.
 */
package com.valtelio.breakthrough.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * A GridView inside a scrolling parent: it measures all of its rows instead of scrolling on its
 * own, so the parent scrolls the whole page.
 */
class GridViewForScrollView(context: Context, attrs: AttributeSet?) : GridView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 2 is the largest size that fits in a MeasureSpec's size bits; used
        // with AT_MOST, the grid lays out every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
