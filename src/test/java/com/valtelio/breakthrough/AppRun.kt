package com.valtelio.breakthrough

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.SplashActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.server.AppServer
import java.io.File
import java.net.URL

/**
 * The app as its start joins it, for the job tests: the app-server stand-in (one per test JVM sandbox, so the hosts
 * that ApiConstants reads once point at it), a session as an earlier login leaves it, the start through
 * SplashActivity, and the next screen an activity opens.
 */
object AppRun {
    val server: AppServer by lazy { AppServer.start(0, File("stubs/standin/server/data/data.json")).pointHostsHere() }

    fun prefs(): SharedPreferences = BreakthroughApp.instance.getSharedPreferences("breakthrough_", Context.MODE_PRIVATE)

    /** Calls the server as a plain client (setting up what earlier runs of the app would have left). */
    fun call(path: String): String = URL(server.base() + "/ws/app/" + path).readText()

    /** The token of an SMS-code login of the phone (the account is made on first login). */
    fun session(phone: String): String {
        call("user/getLoginSmsCode?phone=$phone")
        val answer = JsonParser.parseString(call("user/loginSmsCode?phone=$phone&smsCode=" + AppServer.smsCode(phone)))
        return answer.asJsonObject["data"].asJsonObject["token"].asString
    }

    /** Starts the app with the terms agreed and the session saved: Splash opens the hub. */
    fun startSignedIn(phone: String): MainActivity {
        // blankj's Utils keeps the first Application it saw; each test has its own
        com.blankj.utilcode.util.Utils.init(BreakthroughApp.instance)
        prefs().edit().putBoolean("terms_agreed", true).putString("session_token", session(phone)).apply()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return reach(splash, MainActivity::class.java)
    }

    /** The activity that [from] started last, created and resumed with its intent. */
    fun <T : Activity> reach(from: Activity, cls: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, next.component!!.className)
        val activity = Robolectric.buildActivity(cls, next).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** Runs the main looper until [condition] holds (replies come on other threads), failing after [ms] ms. */
    fun waitFor(what: String, ms: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Prints the visible text under [root] as "[name] a | b | …" and saves it as target/start-<name>.png. */
    fun show(name: String, root: View): List<String> {
        val texts = ArrayList<String>()
        collect(root, texts)
        println("[$name] " + texts.joinToString(" | "))
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return texts
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
