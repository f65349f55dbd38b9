/*
 * A GridView fixed at four columns. init runs after the layout attributes are applied, so four
 * overrides any numColumns the layout sets.
 */
package com.valtelio.breakthrough.pages.dvr.m3.browser

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * The photo browser's thumbnails, four to a row.
 */
class CarGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : GridView(context, attrs) {
    init {
        numColumns = 4
    }
}
