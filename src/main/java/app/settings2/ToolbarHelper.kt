/*
 * Reads the platform's status_bar_height dimension and writes it as the view's top padding,
 * keeping the other three sides; applyToolbar does just that for a toolbar.
 */
package app.settings2

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.widget.Toolbar

/**
 * Keeps bars and content clear of a translucent status bar: the view gets the status bar's height
 * as its top padding, and loses it again for full screen.
 */
object ToolbarHelper {

    private fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier gives 0 when the dimension is missing, and the padding then becomes 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun addStatusBarPadding(context: Context, view: View) {
        // The top padding is replaced, not added to, so calling this twice still leaves one status
        // bar's height.
        view.setPadding(view.paddingLeft, statusBarHeight(context), view.paddingRight, view.paddingBottom)
    }

    fun removeStatusBarPadding(context: Context, view: View) {
        // Any top padding the view had before the status bar's is lost too.
        view.setPadding(view.paddingLeft, 0, view.paddingRight, view.paddingBottom)
    }

    fun applyToolbar(activity: Activity, toolbar: Toolbar) {
        addStatusBarPadding(activity, toolbar)
    }
}
