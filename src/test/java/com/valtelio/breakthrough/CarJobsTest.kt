/*
 * Tests the two car options of the route planning screen. One is navigation projected to a
 * HeadUnit the app binds in-process, with the state the app's navigation provider reports; the
 * other is the cast to a CarDisplay over Wi-Fi P2P, driven through WifiP2pService. Each test
 * readies the phone, logs in and binds a car device on the server, opens the route plan through
 * the map tab, taps an option and follows the activity or service it starts. token links the test
 * to its bound device, so teardown can unbind it, close the link and let a retry already scheduled
 * run out before the next test.
 */
package com.valtelio.breakthrough

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.PowerManager
import android.view.View
import android.widget.TextView
import app.wifi.WifiP2pHelper
import com.baidu.carlifelink.GaldeRaLink
import com.valtelio.breakthrough.AppRun.reach
import com.valtelio.breakthrough.pages.navigation.activity.NaviGalderaActivity
import com.valtelio.breakthrough.pages.navigation.activity.RoutePlanActivity
import com.valtelio.breakthrough.pages.navigation.p2p.WifiP2pService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.carlife.HeadUnit
import standin.cast.CarDisplay
import usb.display.DisplayConnector
import java.net.InetAddress
import java.util.concurrent.TimeUnit

// Navigation on the car's head unit (CarLife, stand-in standin.carlife.HeadUnit) and the screen cast to
// a car display over Wi-Fi P2P (stand-in standin.cast.CarDisplay), both from the route planning screen.
@RunWith(RobolectricTestRunner::class)
class CarJobsTest {

    /**
     * A getter, so each use reads the Application of the running test rather than one kept from an
     * earlier test.
     */
    private val app get() = BreakthroughApp.instance

    /**
     * Stays empty until routePlan logs in, so teardown unbinds only when a test got that far;
     * JUnit makes a new instance per test, so this holds only this test's login.
     */
    private var token = ""

    @After
    fun closeLink() {
        // Frees the car device on the shared server, so the next test can bind it again.
        if (token.isNotEmpty()) AppRun.call("device/unbindCarDevice?token=$token")
        // runCatching keeps an exception from close out of the teardown, so it cannot hide the
        // test's own result.
        runCatching { GaldeRaLink.close() }
        Thread.sleep(1_100) // a failed bind's retry, already scheduled (every 1 s), runs out here and not in the next test
    }

    /**
     * Unlike AppRun.waitFor, this returns false on timeout instead of throwing, so callers wrap it
     * in assertTrue; 10 s with 50 ms sleeps is about 200 rounds, each idling the main looper
     * first.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** The phone as the car options need it: Wi-Fi and location on, permissions granted, no battery saving. */
    private fun phoneReady(fineLocation: Boolean = true) {
        // Fine location can be left out for the cast test, whose comment explains why; all the
        // other permissions are granted every time.
        if (fineLocation) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA
        )
        // Wi-Fi, GPS and the battery-optimisation exemption are set through the system services
        // and their shadows, so the app's readiness checks pass without prompting.
        app.getSystemService(WifiManager::class.java).isWifiEnabled = true
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
    }

    /**
     * Main → map tab → route planning, with the car [serial] bound (its features show the map tab; an M2-family
     * camera, 83, has the handcart option).
     */
    private fun routePlan(phone: String, serial: String = "860000000000001"): RoutePlanActivity {
        // The same account is used for the bind below and for the app's start, and the token is
        // kept for teardown.
        token = AppRun.session(phone)
        // Binds through the server directly, as an earlier run of the app would, so the bound
        // car's features are there when the app starts.
        AppRun.call("device/bindCarDevice?token=$token&deviceSerialNumber=$serial&devicePassword=123456")
        val map = MapRun.openMap(AppRun.startSignedIn(phone))
        AppRun.tap(map.findViewById(R.id.btn_route_plan))
        // The tap on btn_route_plan must start RoutePlanActivity, which reach checks and builds.
        return reach(map, RoutePlanActivity::class.java)
    }

    /** The app's navigation status as its provider reports it to the car side. */
    private fun reportedStatus(): Int =
        app.contentResolver.query(Uri.parse("content://com.valtelio.breakthrough.navi/status"), null, null, null, null)!!
            .use { it.moveToFirst(); it.getInt(it.getColumnIndex("status")) }

    /**
     * Registers unit as the service that binding HeadUnit.bindIntent() yields, under the head
     * unit's package, so the app's bind reaches this object in-process. The NaviProvider is set up
     * under its authority, so the app can query the car's navigation state; both are in place
     * before the app starts.
     */
    private fun headUnit(): HeadUnit {
        val unit = HeadUnit()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            HeadUnit.bindIntent(), ComponentName(HeadUnit.PACKAGE, "CarLifeLinkService"), unit
        )
        Robolectric.setupContentProvider(HeadUnit.NaviProvider::class.java, HeadUnit.NAVI_AUTHORITY)
        return unit
    }

    @Test
    fun carOptionProjectsNavigationToTheHeadUnitUntilItIsUnplugged() {
        // Order: services and provider first, then the app, then the tap that links to the car.
        phoneReady()
        val unit = headUnit()
        val plan = routePlan("13800004001")
        AppRun.tap(plan.findViewById(R.id.tv_galdera))
        val car = reach(plan, NaviGalderaActivity::class.java)
        // The app registers with the head unit asynchronously, so registered is polled; the status
        // is then 1 from the app's provider and true from the car's side.
        assertTrue(waitFor { unit.registered.contains(app.packageName) })
        assertEquals(1, reportedStatus())
        assertEquals(true, unit.queryNaviStatus())

        // The render layout's first parent is kept, so the test can tell when the car's display
        // takes it and when it comes back.
        val render = car.findViewById<View>(R.id.render_layout)
        val mask = car.findViewById<View>(R.id.mask_layout)
        val local = render.parent
        // Plugging in a display of the given name, size and density moves the render layout off
        // the phone's layout and shows the mask over the phone screen.
        unit.plugIn("galdera_rcc_display", 1280, 720, 240)
        ShadowLooper.idleMainLooper()
        assertNotSame(local, render.parent)
        assertEquals(View.VISIBLE, mask.visibility)

        // Ending navigation from the car drops the status to 0 on both sides while the display
        // stays plugged in.
        unit.exitNavi()
        ShadowLooper.idleMainLooper()
        assertEquals(0, reportedStatus())
        assertEquals(false, unit.queryNaviStatus())

        // Unplugging puts the render layout back under its first parent, hides the mask, closes
        // the link and empties the head unit's registrations.
        unit.unplug("galdera_rcc_display")
        ShadowLooper.idleMainLooper()
        assertSame(local, render.parent)
        assertEquals(View.GONE, mask.visibility)
        assertFalse(GaldeRaLink.isConnected())
        assertTrue(unit.registered.isEmpty())
    }

    @Test
    fun carAlreadyNavigatingAsksBeforeTakingOver() {
        phoneReady()
        // naviOn set before the app starts makes the car report that it is already navigating.
        val unit = headUnit().apply { naviOn = true }
        val plan = routePlan("13800004002")
        AppRun.tap(plan.findViewById(R.id.tv_galdera))
        ShadowLooper.idleMainLooper()
        // peek does not consume the start, so the later reach still finds it; here nothing has
        // started, because the app asks first.
        assertEquals(null, shadowOf(plan).peekNextStartedActivity())
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Tapping btn_cancel in that dialog sets naviOn to false, and only then does the car
        // screen start, with the status at 1.
        AppRun.tap(dialog.findViewById<TextView>(R.id.btn_cancel))
        assertFalse(unit.naviOn)
        reach(plan, NaviGalderaActivity::class.java)
        assertEquals(1, reportedStatus())
    }

    @Test
    fun withoutTheHeadUnitTheCarScreenStaysOnThePhone() {
        phoneReady()
        // Binding the head unit's action now fails, so the app finds no car.
        shadowOf(app).declareActionUnbindable(HeadUnit.ACTION)
        val plan = routePlan("13800004003")
        AppRun.tap(plan.findViewById(R.id.tv_galdera))
        val car = reach(plan, NaviGalderaActivity::class.java)
        val render = car.findViewById<View>(R.id.render_layout)
        ShadowLooper.idleMainLooper()
        assertFalse(GaldeRaLink.isConnected())
        // The render layout keeps the mask's parent, the phone's own layout, while the status
        // still reports navigation on.
        assertSame(car.findViewById<View>(R.id.mask_layout).parent, render.parent)
        assertEquals(1, reportedStatus())
    }

    @Test
    fun castConnectsToTheCarDisplayShowsItsSuccessAndEndsWhenTheDisplayLeaves() {
        // Robolectric's WifiP2pManager channel takes no requests (requestPeers fails on it), so the phone here has
        // no fine location: the service then asks for no peers itself (the code's own check), and the system's
        // group-formed broadcast below starts the cast.
        phoneReady(fineLocation = false)
        // No head unit here: a car link left retrying by an earlier screen finds none
        shadowOf(app).declareActionUnbindable(HeadUnit.ACTION)
        // Set before the display starts and before the app connects, so the code that reads
        // cast.display.host gets the loopback address.
        System.setProperty("cast.display.host", "127.0.0.1")
        // 800x480 at 160 dpi is the size the app must report as the source once connected, as
        // asserted below.
        val display = CarDisplay.start(800, 480, 160)
        try {
            // Written before routePlan starts the app, so the app reads this device name on start.
            AppRun.prefs().edit().putString("device_name", "CarDisplay-1").apply()
            // The second serial gives the bound device the handcart option that is tapped next.
            val plan = routePlan("13800004101", "860000000000083")
            AppRun.tap(plan.findViewById(R.id.tv_handcart))
            // Takes recorded service starts until the first WifiP2pService, skipping any others;
            // if the queue runs out, first throws NoSuchElementException.
            val started = generateSequence { shadowOf(app).nextStartedService }
                .first { it.component?.className == WifiP2pService::class.java.name }
            // Robolectric records service starts but does not run them, so the service is built
            // from the recorded intent and given onStartCommand with flags 0 and startId 1.
            Robolectric.buildService(WifiP2pService::class.java, started).create().startCommand(0, 1)
            // The phone's Wi-Fi P2P reports the group formed, the car display being its owner.
            val group = WifiP2pInfo().apply {
                groupFormed = true
                groupOwnerAddress = InetAddress.getByName("192.168.49.1")
            }
            app.sendBroadcast(
                Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, group)
            )
            // sinkState belongs to the singleton connector, and its fields are filled once the
            // display has answered.
            val recorder = DisplayConnector.getInstance().sinkState
            assertTrue(waitFor { recorder.sinkAvailable })
            // The source width, height and density the app reports are exactly the display's own.
            assertEquals(listOf(800, 480, 160), listOf(recorder.sourceWidth, recorder.sourceHeight, recorder.sourceDensityDpi))
            assertEquals(1, display.count(1, 1))
            assertEquals(24, display.last["3/6"]!!.size)
            // the keep-alive goes out each second (of the looper clock)
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
            // Runs again after the clock has moved, until the display has recorded a keep-alive
            // message.
            assertTrue(waitFor { display.count(3, 5) > 0 })
            val casting = plan.viewBinding.mapScreenView
            // The casting view's status text changes only after the connection is made, so it is
            // polled.
            assertTrue(waitFor { casting.findViewById<TextView>(R.id.tv_screen_navi).text.toString() == "投屏成功，正在投屏中..." })
            assertEquals(View.VISIBLE, casting.visibility)
            // the display leaves: the phone's casting screen gives way to the route once it has not come back
            display.stop()
            // Each round also moves the looper clock on 100 ms, so the timers waiting for the
            // display to come back run out within the wait.
            assertTrue(waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); casting.visibility == View.GONE })
            assertEquals(View.VISIBLE, plan.viewBinding.mapInfoView.visibility)
            // and stops the link's service
            assertEquals(WifiP2pService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        } finally {
            // the system ends the service: it leaves the Wi-Fi P2P group and releases the channel, whose requests
            // Robolectric's channel can't take, so the release runs alone (the next test's service starts afresh)
            WifiP2pHelper::class.java.getDeclaredMethod("releaseResources", Runnable::class.java)
                .apply { isAccessible = true }.invoke(WifiP2pHelper.getInstance(), null)
            // Runs in finally, so the display and the connector are shut even when an assertion
            // above failed.
            display.stop()
            // disconnect resets the singleton connector, whose state would otherwise carry into
            // the next test in the sandbox.
            DisplayConnector.getInstance().disconnect()
        }
    }
}
