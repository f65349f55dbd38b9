/*
 * A TextView that always reports itself as focused, so focus-dependent behaviour such as marquee
 * scrolling runs without real focus.
 */
package com.valtelio.breakthrough.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class ScrollingTextView(
    context: Context,
    attrs: AttributeSet?
): TextView(context, attrs) {
    override fun isFocused(): Boolean {
        return true
    }
}
