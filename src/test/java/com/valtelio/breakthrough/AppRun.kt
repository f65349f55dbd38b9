/*
 * Drives the app from a cold start for the job tests, against one AppServer kept per sandbox. A
 * phone logs in through the server's SMS-code calls, and the token and the terms flag are written
 * to the app's preferences. SplashActivity is then built, and each started intent is followed with
 * reach to the next screen. Taps and typing first pass usable, which asserts that a user could see
 * and reach the view, and each step idles the main looper so that posted work runs. waitFor polls
 * because server replies are handled on other threads, and show dumps a screen's visible text and
 * a PNG of it.
 */
package com.valtelio.breakthrough

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonParser
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
    /**
     * Lazy, so the first access in a sandbox starts the server and every later test in that
     * sandbox reuses the same instance; call, session and the tests' setup all reach it through
     * this property.
     */
    val server: AppServer by lazy { AppServer.start(0, File("stubs/standin/server/data/data.json")).pointHostsHere() }

    /**
     * The preferences that startSignedIn and the tests write before an activity starts, so the app
     * finds those keys when it starts.
     */
    fun prefs(): SharedPreferences = BreakthroughApp.instance.getSharedPreferences("breakthrough_", Context.MODE_PRIVATE)

    /** Calls the server as a plain client (setting up what earlier runs of the app would have left). */
    fun call(path: String): String = URL(server.base() + "/ws/app/" + path).readText()

    /** The token of an SMS-code login of the phone (the account is made on first login). */
    fun session(phone: String): String {
        // Asks for a code before logging in with it, in the order a user would; the code passed
        // next is the one AppServer.smsCode gives for the same phone.
        call("user/getLoginSmsCode?phone=$phone")
        val answer = JsonParser.parseString(call("user/loginSmsCode?phone=$phone&smsCode=" + AppServer.smsCode(phone)))
        // Reads data.token from the JSON reply; a reply without data or token throws here, so the
        // test fails at login and not later.
        return answer.asJsonObject["data"].asJsonObject["token"].asString
    }

    /** Starts the app with the terms agreed and the session saved: Splash opens the hub. */
    fun startSignedIn(phone: String): MainActivity {
        // blankj's Utils keeps the first Application it saw; each test has its own
        com.blankj.utilcode.util.Utils.init(BreakthroughApp.instance)
        // apply() updates the in-memory preferences at once, so the splash built on the next line
        // already reads both keys even though the disk write happens later.
        prefs().edit().putBoolean("terms_agreed", true).putString("session_token", session(phone)).apply()
        // setup() takes the splash through create, start, resume and visible; the splash is
        // expected to start MainActivity, which reach checks and builds.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return reach(splash, MainActivity::class.java)
    }

    /** The activity that [from] started last, created and resumed with its intent. */
    fun <T : Activity> reach(from: Activity, cls: Class<T>): T {
        // Takes the next recorded start off the shadow's queue, so a second reach for the same
        // start fails; if nothing was started, next is null and next.component throws.
        val next = shadowOf(from).nextStartedActivity
        // Compares class names, so a wrong screen fails with both names in the message.
        assertEquals(cls.name, next.component!!.className)
        val activity = Robolectric.buildActivity(cls, next).setup().get()
        // Runs what the new screen posted during setup, such as first layouts and callbacks,
        // before the caller looks at it.
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** Runs the main looper until [condition] holds (replies come on other threads), failing after [ms] ms. */
    fun waitFor(what: String, ms: Long = 10_000, condition: () -> Boolean) {
        // Each round idles the main looper first, so replies posted from other threads are
        // handled, then tests the condition and only then the deadline; with 10000 ms and 20 ms
        // sleeps that is about 500 rounds.
        val end = System.currentTimeMillis() + ms
        while (true) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /**
     * Taps [view] as a user would: it must be usable ([usable]) first.
     */
    fun tap(view: View) {
        // performClick runs the listeners at once; the idle then runs what they posted, such as
        // showing a dialog or a start that reach can pick up.
        usable(view).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Types [text] into [field], which must be usable and say with a hint (or text) what it takes. */
    fun type(field: EditText, text: String) {
        // setText fires any text watchers; the idle lets the work they post run before the next
        // step.
        usable(field).setText(text)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Asserts that a user can see and reach [view]: scrolled into sight where a scroll view holds it, it is shown,
     * measures more than 0 px, lies inside its window, says what it is (a text, hint, image or description, its own
     * or a child's) and is the top view where it is drawn (no other view with content drawn over its middle).
     */
    fun <V : View> usable(view: V): V {
        // Asks the parents to bring the whole view into sight at once (true means no animation),
        // so a view further down a scroll view is checked where a user would see it.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        ShadowLooper.idleMainLooper()
        // Used only in messages: the id's resource entry name, or the class name when the view has
        // no id or the id has no name.
        val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)
        assertTrue("$name is not shown", view.isShown)
        assertTrue("$name measures ${view.width}x${view.height} px", view.width > 0 && view.height > 0)
        val root = view.rootView
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // The centre in window coordinates is where a finger would land; for example, a 200x100
        // view at (40, 600) gives (140, 650), which must lie inside the root's width and height.
        val x = at[0] + view.width / 2
        val y = at[1] + view.height / 2
        assertTrue("$name lies outside its window ($x,$y)", x in 0 until root.width && y in 0 until root.height)
        assertTrue("$name has no text, hint, image or description", labelled(view))
        // topAt finds what is drawn at the centre, and the walk up from it must reach view itself.
        // A hit on the view or on one of its children passes, while a sibling or overlay with a
        // background or click handler drawn over it fails, as does a null top.
        val top = topAt(root, x, y)
        var v: View? = top
        while (v != null && v !== view) v = v.parent as? View
        assertTrue("$name is drawn under ${top?.javaClass?.simpleName} ${top?.let { idName(it) }}", v === view)
        return view
    }

    /**
     * Empty when the view has no id or the id has no resource name, so the failure message leaves
     * it out.
     */
    private fun idName(view: View) =
        if (view.id == View.NO_ID) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")

    /**
     * A group counts as labelled when any shown child has a description, text, hint, compound
     * drawable or image; a hidden view never labels anything.
     */
    private fun labelled(view: View): Boolean = when {
        !view.isShown -> false
        !view.contentDescription.isNullOrBlank() -> true
        view is TextView && (view.text.isNotBlank() || !view.hint.isNullOrBlank() || view.compoundDrawables.any { it != null }) -> true
        view is ImageView && view.drawable != null -> true
        view is ViewGroup -> (0 until view.childCount).any { labelled(view.getChildAt(it)) }
        else -> false
    }

    /** The view drawn on top at window point (x, y): the last child that draws something there, else its parent. */
    private fun topAt(view: View, x: Int, y: Int): View? {
        if (view is ViewGroup) {
            // Scans from the last child to the first, because later children are drawn over
            // earlier ones.
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                // Children that are not VISIBLE or that have no area cannot be what the user sees
                // at the point.
                if (child.visibility != View.VISIBLE || child.width == 0 || child.height == 0) continue
                val at = IntArray(2).also { child.getLocationInWindow(it) }
                if (x < at[0] || y < at[1] || x >= at[0] + child.width || y >= at[1] + child.height) continue
                // The first child whose subtree claims the point wins; a null lets the scan fall
                // through to the children drawn under it.
                topAt(child, x, y)?.let { return it }
            }
            // With no child claiming the point, the group itself counts only if it paints a
            // background or takes clicks, so bare layout containers stay see-through.
            return if (view.background != null || view.isClickable) view else null
        }
        // A plain view that contains the point always claims it.
        return view
    }

    /** Prints the visible text under [root] as "[name] a | b | …" and saves it as target/start-<name>.png. */
    fun show(name: String, root: View): List<String> {
        val texts = ArrayList<String>()
        // Texts are gathered depth first, in drawing order, and the same list is returned for
        // assertions.
        collect(root, texts)
        println("[$name] " + texts.joinToString(" | "))
        // Both sides are kept at least 1 px, so a root that is not yet laid out does not make
        // createBitmap fail on a zero size.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open; quality 100 is ignored for PNG, which is lossless.
        File("target/start-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return texts
    }

    private fun collect(view: View, texts: MutableList<String>) {
        // isShown is false under any hidden ancestor, so returning here skips the whole hidden
        // subtree.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
