/*
 * Draws a light gray square outline, then draws over it in blue the leading progress percent of
 * that outline's length. The outline is rebuilt on every draw from the current size, so it follows
 * any resize. The preferred size is 40dp square, resolved against what the parent allows.
 * setProgress clamps the value and requests a redraw.
 */
package com.valtelio.breakthrough.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View

/**
 * A square whose outline fills clockwise from the top-left corner with the progress (0 to 100), as over a
 * file's thumbnail while it downloads.
 */
class SquareProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * 3dp in pixels, used as the stroke width of both paints.
     */
    private val stroke = 3 * resources.displayMetrics.density
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = Color.LTGRAY
    }
    /**
     * Copies the track paint so the bar differs from it only in colour.
     */
    private val bar = Paint(track).apply { color = Color.rgb(0x1E, 0x88, 0xE5) }
    private val outline = Path()
    private val done = Path()

    var progress = 0
        private set

    /**
     * Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
     */
    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize uses 40dp unless the parent gives an exact size, or an upper limit smaller
        // than that.
        val side = (40 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // A stroke is centred on its path, so insetting by half the width keeps the whole line
        // inside the view.
        val half = stroke / 2
        outline.reset()
        // A clockwise rectangle path starts at its top-left corner, so the segment below grows
        // from there across the top edge.
        outline.addRect(half, half, width - half, height - half, Path.Direction.CW)
        canvas.drawPath(outline, track)
        val measure = PathMeasure(outline, true)
        done.reset()
        // On a 100px view with a 3px stroke, the sides are 97px and the length is 388px; progress
        // 25 takes the first 97px, the top edge.
        measure.getSegment(0f, measure.length * progress / 100, done, true)
        canvas.drawPath(done, bar)
    }
}
