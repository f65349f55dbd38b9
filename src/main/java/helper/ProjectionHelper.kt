/*
 * One call opens the system settings' details screen for this app's package.
 */
package helper

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.blankj.utilcode.util.Utils

/**
 * Projection to the car needs camera, Wi-Fi and background-location permissions; once the user
 * has refused one, only the app's settings page can grant it.
 */
object ProjectionHelper {
    fun openSettings() {
        val app = Utils.getApp()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName))
        // Needed because the intent is started from the application context, not an activity;
        // without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        app.startActivity(intent)
    }
}
