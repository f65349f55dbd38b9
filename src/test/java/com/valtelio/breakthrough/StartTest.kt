/*
 * Robolectric tests of the first screens. One builds SplashActivity fresh, accepts the terms
 * dialog, and checks the stored flag and the next screen. The other starts signed in and waits for
 * the hub's no-device panel.
 */
package com.valtelio.breakthrough

import androidx.fragment.app.DialogFragment
import com.valtelio.breakthrough.AppRun.prefs
import com.valtelio.breakthrough.AppRun.reach
import com.valtelio.breakthrough.AppRun.show
import com.valtelio.breakthrough.pages.SplashActivity
import com.valtelio.breakthrough.pages.user.LoginActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

// The app's start (README): Splash asks for the terms once, then opens Login; with a saved session it opens the hub.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun firstStartAsksForTermsThenOpensLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val terms = splash.supportFragmentManager.findFragmentByTag("UserTermsDialog") as DialogFragment
        // Idling lets the dialog's pending work run before its window is captured and tapped.
        ShadowLooper.idleMainLooper()
        show("terms", terms.dialog!!.window!!.decorView)
        AppRun.tap(terms.dialog!!.findViewById<android.view.View>(R.id.btn_confirm))
        // Agreement is kept in the preferences under terms_agreed, which is how a later start
        // knows not to ask again.
        assertTrue(prefs().getBoolean("terms_agreed", false))
        show("login", reach(splash, LoginActivity::class.java).window.decorView)
    }

    @Test
    fun savedSessionOpensTheHub() {
        val main = AppRun.startSignedIn("13800000001")
        // the account has no device yet: the hub shows so once the device list is answered
        AppRun.waitFor("the no-device panel") { main.findViewById<android.view.View>(R.id.viewNoDevice).isShown }
        show("main", main.window.decorView)
    }
}
