/*
 * Drawables are loaded through the application context, so they follow the app's theme and not a
 * single screen's. resolve forwards to getDrawable.
 */
package util

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/**
 * A drawable or mipmap resource of the app as a Drawable.
 */
object DrawableResolver {
    @JvmStatic
    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(Utils.getApp(), id)

    @JvmStatic
    fun resolve(@DrawableRes id: Int): Drawable? = getDrawable(id)
}
