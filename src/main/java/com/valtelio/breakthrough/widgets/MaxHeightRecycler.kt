/*
 * A RecyclerView whose height never exceeds a maxHeight read from XML, while shorter content still
 * wraps.
 */
package com.valtelio.breakthrough.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.valtelio.breakthrough.R

class MaxHeightRecycler(
    context: Context,
    attrs: AttributeSet?
): RecyclerView(context, attrs) {
    var maxHeight: Float = 0f

    init {
        with(context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecycler)) {
            // Falls back to 300 pixels when the attribute is absent.
            maxHeight = getDimension(R.styleable.MaxHeightRecycler_maxHeight, 300f)
            recycle()
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Replaces the parent's height spec with AT_MOST maxHeight, so any height limit from the
        // parent, even a smaller one, is ignored.
        val newHeightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight.toInt(), View.MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, newHeightSpec)
    }
}
