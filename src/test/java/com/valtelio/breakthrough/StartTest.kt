package com.valtelio.breakthrough

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.SplashActivity
import com.valtelio.breakthrough.pages.user.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.server.AppServer
import com.google.gson.JsonParser
import java.io.File
import java.net.URL

// The app's start (README): Splash asks for the terms once, then opens Login; with a saved session it opens the hub.
// Each screen reached prints its visible text and is saved as target/start-<screen>.png.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    companion object {
        val server: AppServer by lazy { AppServer.start(0).pointHostsHere() }
    }

    private fun prefs() = BreakthroughApp.instance.getSharedPreferences("breakthrough_", Context.MODE_PRIVATE)

    @Test
    fun firstStartAsksForTermsThenOpensLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val terms = splash.supportFragmentManager.findFragmentByTag("UserTermsDialog") as DialogFragment
        ShadowLooper.idleMainLooper()
        show("terms", terms.dialog!!.window!!.decorView)
        terms.dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(prefs().getBoolean("terms_agreed", false))
        val login = reach(splash, LoginActivity::class.java)
        show("login", login.window.decorView)
    }

    @Test
    fun savedSessionOpensTheHub() {
        // A session the server gave at an earlier SMS login
        val phone = "13800000001"
        call("user/getLoginSmsCode?phone=$phone")
        val login = JsonParser.parseString(call("user/loginSmsCode?phone=$phone&smsCode=" + AppServer.smsCode(phone)))
        val token = login.asJsonObject["data"].asJsonObject["token"].asString
        prefs().edit().putBoolean("terms_agreed", true).putString("session_token", token).apply()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = reach(splash, MainActivity::class.java)
        show("main", main.window.decorView)
    }

    private fun call(path: String) = URL(server.base() + "/ws/app/" + path).readText()

    private fun <T : Activity> reach(from: Activity, cls: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, next.component!!.className)
        val activity = Robolectric.buildActivity(cls, next).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun show(name: String, root: View) {
        val texts = ArrayList<String>()
        collect(root, texts)
        println("[$name] " + texts.joinToString(" | "))
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
