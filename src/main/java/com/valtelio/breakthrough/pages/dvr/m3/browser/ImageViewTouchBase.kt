/*
 * An image view that sets FIT_CENTER after the layout attributes are applied, so the whole photo
 * shows, scaled to fit with its proportions kept.
 */
package com.valtelio.breakthrough.pages.dvr.m3.browser

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The photo of the photo browser, fitted into the view.
 */
class ImageViewTouchBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {
    init {
        scaleType = ScaleType.FIT_CENTER
    }
}
