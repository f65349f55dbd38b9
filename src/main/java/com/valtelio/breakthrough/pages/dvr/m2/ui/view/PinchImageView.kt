/*
 * Zooms the whole view through View.scaleX and scaleY, which scale about the view's pivot (its
 * centre by default) rather than rescaling the image inside.
 */
package com.valtelio.breakthrough.pages.dvr.m2.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that two fingers zoom, between its own size and four times it.
 */
class PinchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The gesture's factor multiplies the current scale and the result is clamped: at 3x,
            // a factor of 1.5 gives 4.5, which is held to 4.
            val scale = (scaleX * detector.scaleFactor).coerceIn(1f, 4f)
            scaleX = scale
            scaleY = scale
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Every event goes to the detector first so it sees the whole gesture. The view consumes
        // events itself only while a pinch is under way.
        return scaleDetector.isInProgress || super.onTouchEvent(event)
    }
}
