/*
 * Watches every activity's lifecycle and sends the user back through SplashActivity when the
 * application reports that it was killed. onActivityCreated first clears the killed flag when a
 * Splash or NaviGaldera activity is created as a fresh launch, and only then reads the flag. If
 * the flag is still set, restartApp opens Splash in a cleared new task and finishes the current
 * activity. startedCount, which only ever rises, tells a fresh launch apart from a later one, and
 * the other callbacks only log.
 */
package app.keepalive

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.pages.SplashActivity
import com.valtelio.breakthrough.pages.navigation.activity.NaviGalderaActivity

/**
 * 处理应用程序被杀死的操作
 */
class ActivityLifecycleGuard : Application.ActivityLifecycleCallbacks {

    /**
     * Counts onActivityStarted calls and is never lowered, so it is 0 only until the first
     * activity of the process starts.
     */
    var startedCount = 0

    fun restartApp(activity: Activity) {
        val intent = Intent(activity, SplashActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the task before Splash
        // starts, so Back cannot return to a screen left over from before the restart.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
        // Finishing the caller stops the activity that triggered the restart from staying in front
        // of Splash.
        activity.finish()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        LogUtils.d("PreventProcessKill", "onActivityCreated activity=($activity) bundle=($bundle)")
        if (activity is SplashActivity || activity is NaviGalderaActivity) {
            // A Splash or NaviGaldera activity created before anything has started, or as the task
            // root, counts as a fresh launch, so the killed flag is cleared.
            if (startedCount == 0 || activity.isTaskRoot) {
                LogUtils.d("PreventProcessKill", "onActivityCreated set isKilled false")
                BreakthroughApp.instance.setKilled(false);
            }
        }
        // The flag is read after the clearing step above, so a flag just cleared by a fresh Splash
        // or NaviGaldera launch is not acted on; any other activity created while it is set is
        // replaced by Splash.
        if (BreakthroughApp.instance.isKilled()) {
            LogUtils.d("PreventProcessKill", "onActivityCreated isKilled == true, start restartApp")
            restartApp(activity = activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        LogUtils.d("PreventProcessKill", "onActivityStarted activity=$activity")
        // Once any activity has started, a later Splash or NaviGaldera activity clears the flag
        // only if it is the task root.
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        LogUtils.d("PreventProcessKill", "onActivityResumed activity=$activity")
    }

    override fun onActivityPaused(activity: Activity) {
        LogUtils.d("PreventProcessKill", "onActivityPaused activity=$activity")
    }

    override fun onActivityStopped(activity: Activity) {
        LogUtils.d("PreventProcessKill", "onActivityStopped activity=$activity")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        LogUtils.d("PreventProcessKill", "onActivitySaveInstanceState activity=$activity")
    }

    override fun onActivityDestroyed(activity: Activity) {
        LogUtils.d("PreventProcessKill", "onActivityDestroyed activity=$activity")
    }

    companion object
}
