/*
 * Strings are read through the application context. isEmpty is true for null and for zero length,
 * but not for spaces.
 */
package util

import androidx.annotation.StringRes
import com.blankj.utilcode.util.Utils

/**
 * String resources of the app, and the empty check the callers make on texts.
 */
object StringResolver {
    @JvmStatic
    fun getString(@StringRes id: Int): String = Utils.getApp().getString(id)

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
