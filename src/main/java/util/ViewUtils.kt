/*
 * Java callers use the object's static forms, which all pass the listener straight through. Kotlin
 * callers use the extensions at the bottom, which wrap a lambda into an OnClickListener.
 */
package util

import android.view.View

/**
 * Click wiring for views: each form sets the view's one click listener, replacing any earlier one.
 */
object ViewUtils {

    @JvmStatic
    fun setOnClick(view: View, action: View.OnClickListener) {
        view.setOnClickListener(action)
    }

    @JvmStatic
    fun setClickListener(view: View, listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }

    @JvmStatic
    fun setOnClickListener(view: View, listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }

    @JvmStatic
    fun onClick(view: View, listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }

    @JvmStatic
    fun click(view: View, listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }

    @JvmStatic
    fun bindClick(view: View, listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }

    /**
     * One listener for several views; it gets the view that was clicked.
     */
    @JvmStatic
    fun setOnClickListeners(views: Array<out View>, listener: View.OnClickListener) {
        // An empty array sets nothing.
        views.forEach { it.setOnClickListener(listener) }
    }
}

fun View.setOnClick(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.onClick(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.setClickListener(action: (View) -> Unit) = setOnClickListener { action(it) }

/**
 * The only null-tolerant form: on a null view nothing is set and the call returns null instead of
 * Unit.
 */
fun View?.click(action: (View) -> Unit) = this?.setOnClickListener { action(it) }
