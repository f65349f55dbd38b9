/*
 * Colours are resolved against the application context, so the app's theme applies rather than a
 * screen's. resolve is another name for getColor.
 */
package util

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/**
 * A colour resource of the app as a colour value.
 */
object ColorResolver {
    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(Utils.getApp(), id)

    @JvmStatic
    fun resolve(@ColorRes id: Int): Int = getColor(id)
}
