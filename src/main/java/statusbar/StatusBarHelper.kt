/*
 * Both operations change single bits of the decor view's existing systemUiVisibility, by OR to set
 * or by mask to clear. The transparent setup and the icon colour therefore never undo each other
 * and may be called in either order. Every other function here forwards to one of the two.
 */
package statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * The status bar of a screen: transparent, with the layout drawn under it, and its icons dark
 * (light = true, for light backgrounds) or white. The several names are the callers' own.
 */
@Suppress("DEPRECATION")
object StatusBarHelper {

    @JvmStatic
    fun setTransparent(activity: Activity) {
        val window = activity.window
        // statusBarColor takes effect only when the window draws the system bar backgrounds and
        // translucent status is off. These two flags are therefore set before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // LAYOUT_FULLSCREEN lets content extend under the bar, and LAYOUT_STABLE keeps the insets
        // steady when bars show or hide. The OR keeps flags already set, such as the light-status
        // bit.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun setTranslucent(activity: Activity) = setTransparent(activity)

    @JvmStatic
    fun setStatusBarTransparent(activity: Activity) = setTransparent(activity)

    @JvmStatic
    fun setupStatusBar(activity: Activity) = setTransparent(activity)

    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        // The false branch clears only the light-status bit. For example, flags holding both
        // LAYOUT_STABLE and LIGHT_STATUS_BAR keep LAYOUT_STABLE.
        decor.systemUiVisibility = if (light) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    @JvmStatic
    fun setLightStatus(activity: Activity, light: Boolean) = setLightStatusBar(activity, light)

    @JvmStatic
    fun setLightMode(activity: Activity, light: Boolean) = setLightStatusBar(activity, light)

    /**
     * Dark text is exactly the light-status-bar flag, so dark is passed on as light.
     */
    @JvmStatic
    fun setDarkText(activity: Activity, dark: Boolean) = setLightStatusBar(activity, dark)

    @JvmStatic
    fun setStatusBarMode(activity: Activity, light: Boolean) = setLightStatusBar(activity, light)

    @JvmStatic
    fun setStatusBarLightMode(activity: Activity, light: Boolean) = setLightStatusBar(activity, light)

    /**
     * Transparent, with dark icons when light.
     */
    @JvmStatic
    fun setStatusBar(activity: Activity, light: Boolean) {
        setTransparent(activity)
        setLightStatusBar(activity, light)
    }
}
