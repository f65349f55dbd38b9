package com.valtelio.breakthrough.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

/**
 * A grid inside a scrolling page: it measures to the full height of all its rows, so the page
 * scrolls and the grid itself never does.
 */
class GridViewForScrollView(
    context: Context,
    attrs: AttributeSet?
) : GridView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val expandSpec = View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
