/*
 * makeSceneTransitionAnimation is called with no shared elements, so only the window's enter and
 * exit transitions run. Pass toBundle() to startActivity.
 */
package transition

import android.app.Activity
import androidx.core.app.ActivityOptionsCompat

/**
 * Options for starting a picker screen from a form (car brand/series, nearby keyword) with the
 * window's scene transition.
 */
object ActivityTransitionUtils {
    fun makeOptions(activity: Activity): ActivityOptionsCompat =
        ActivityOptionsCompat.makeSceneTransitionAnimation(activity)
}
