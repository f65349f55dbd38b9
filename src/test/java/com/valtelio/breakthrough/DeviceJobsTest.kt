package com.valtelio.breakthrough

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonParser
import com.valtelio.breakthrough.AppRun.call
import com.valtelio.breakthrough.AppRun.reach
import com.valtelio.breakthrough.AppRun.session
import com.valtelio.breakthrough.AppRun.show
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.SplashActivity
import com.valtelio.breakthrough.pages.device.activity.BindCarDeviceActivity
import com.valtelio.breakthrough.pages.device.activity.CarInfoActivity
import com.valtelio.breakthrough.pages.device.activity.CheckInHistoryDetailsActivity
import com.valtelio.breakthrough.pages.device.activity.CheckInHistoryListActivity
import com.valtelio.breakthrough.pages.device.activity.CheckInSettingActivity
import com.valtelio.breakthrough.pages.device.activity.DriveBehaviorActivity
import com.valtelio.breakthrough.pages.device.activity.DriveReviewActivity
import com.valtelio.breakthrough.pages.device.activity.ElectricFenceActivity
import com.valtelio.breakthrough.pages.device.activity.FootprintMapActivity
import com.valtelio.breakthrough.pages.device.activity.MyDevicesActivity
import com.valtelio.breakthrough.pages.device.activity.MyFootprintsActivity
import com.valtelio.breakthrough.pages.device.activity.SwitchDeviceActivity
import com.valtelio.breakthrough.pages.device.activity.TrackReplayActivity
import com.valtelio.breakthrough.pages.device.activity.TrackingActivity
import com.valtelio.breakthrough.pages.AllFunctionActivity
import com.valtelio.breakthrough.pages.profile.activity.CarBrandActivity
import com.valtelio.breakthrough.pages.profile.activity.CarSeriesActivity
import com.valtelio.breakthrough.pages.profile.activity.SimRealNameAuthenticationActivity
import com.valtelio.breakthrough.pages.WebActivity
import com.valtelio.breakthrough.pages.dvr.m8.activity.M8MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.server.AppServer

// The devices and the cloud-tracked car, from the start against the app-server stand-in and the
// devices of its data file: 860000000000001 (type 38, a 4G car device with a track and trips of two days),
// 860000000000002 (M11), 860000000000003 (817, SIM to be registered under a real name, check-ins), 860000000000098
// (M8, the live streams and snapshots of its two cameras).
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceJobsTest {
    private val tokens = ArrayList<String>()

    @Before
    fun freshProcess() {
        // what a new process of the app starts with (the sandbox keeps statics between tests)
        BreakthroughApp.deviceInfo = null
        BreakthroughApp.carInfo = null
        BreakthroughApp.deviceFeature = null
        BreakthroughApp.expiryStatus = 0
        MainActivity.devices.clear()
        MainActivity.realNameCheckPending = true
        MainActivity.tabSwitchAllowed = true
        AppRun.server
    }

    /** Gives the devices back, so each test finds them free. */
    @After
    fun unbindAll() {
        for (token in tokens) {
            val list = JsonParser.parseString(call("device/getCarDeviceList?token=$token")).asJsonObject["data"]
            for (pair in list.asJsonArray) {
                call("device/unbindCarDevice?token=$token&deviceId=" + pair.asJsonObject["device"].asJsonObject["id"].asInt)
            }
        }
    }

    /** The phone's account with the devices bound (as an earlier run of the app leaves it), started into the hub. */
    private fun startWith(phone: String, vararg serials: String, brand: Int = 0, series: Int = 0): MainActivity {
        val token = session(phone)
        tokens.add(token)
        for (serial in serials) {
            call("device/bindCarDevice?token=$token&deviceSerialNumber=$serial&devicePassword=123456&carBrandId=$brand&carSeriesId=$series&carLicense=%E4%BA%ACA12345")
        }
        AppRun.prefs().edit().clear().putBoolean("terms_agreed", true).putString("session_token", token).apply()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return reach(splash, MainActivity::class.java)
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // the clock moves on too, so the frames that lay out changed lists come
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
    }

    private fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun Activity.shows(text: String) = texts(window.decorView).any { it.contains(text) }

    private fun Activity.waitShows(text: String) = waitFor("\"$text\" on ${javaClass.simpleName}") { shows(text) }

    /** Taps the shown view that holds the text (or the nearest clickable view around it). */
    private fun tapText(root: View, text: String) {
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var v: View = find(root) ?: throw AssertionError("no \"$text\" shown")
        while (!v.isClickable && v.parent is View) v = v.parent as View
        AppRun.tap(v)
    }

    private fun Activity.tap(text: String) = tapText(window.decorView, text)

    /** Taps the view [id] as a user would (it must be usable). */
    private fun Activity.press(id: Int) = AppRun.tap(findViewById<View>(id))

    private fun Activity.type(id: Int, text: String) = AppRun.type(findViewById(id), text)

    private fun dialog(activity: FragmentActivity, tag: String): DialogFragment? {
        fun search(fm: androidx.fragment.app.FragmentManager): DialogFragment? {
            (fm.findFragmentByTag(tag) as DialogFragment?)?.let { if (it.dialog?.isShowing == true) return it }
            for (f in fm.fragments.filter { it.isAdded }) search(f.childFragmentManager)?.let { return it }
            return null
        }
        return search(activity.supportFragmentManager)
    }

    private fun confirm(activity: FragmentActivity, tag: String) {
        waitFor("$tag dialog") { dialog(activity, tag) != null }
        AppRun.tap(dialog(activity, tag)!!.dialog!!.findViewById<View>(R.id.btConfirm))
    }

    /** Sends the result that [from] set back to [to], which started it for a result. */
    private fun returnResult(from: Activity, to: Activity) {
        assertTrue(from.isFinishing)
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        ShadowLooper.idleMainLooper()
    }

    private fun home(main: MainActivity): View {
        waitFor("the home tab") { main.findViewById<View>(R.id.menuView)?.isShown == true }
        return main.findViewById(R.id.layoutContainer)
    }

    /** The text of the last toast (ToastUtils shows it in a view of its own). */
    private fun toast(): String? {
        val t = ShadowToast.getLatestToast() ?: return null
        fun all(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
            else if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        return ShadowToast.getTextOfLatestToast() ?: t.view?.let { all(it).joinToString() }
    }

    private fun paid(serial: String) = AppServer.recordPayment(serial, "年卡", 99f, "2099-12-31")

    // bind a device from the hub's placeholder, see it listed, bind a second one in My devices, switch to it
    // (tab 0 is rebuilt for its model) and unbind it.
    @Test
    fun bindListSwitchAndUnbindDevices() {
        paid("860000000000001")
        val main = AppRun.startSignedIn("13900000010").also { tokens.add(AppRun.prefs().getString("session_token", "")!!) }
        waitFor("the no-device placeholder") { main.findViewById<View>(R.id.viewNoDevice)?.isShown == true }
        main.press(R.id.btBind)
        val bind = reach(main, BindCarDeviceActivity::class.java)
        bind.type(R.id.etDeviceId, "860000000000001")
        bind.type(R.id.etDevicePassword, "123456")
        bind.press(R.id.btConfirm)
        confirm(bind, "TipDialog")
        assertTrue(bind.isFinishing)
        // back in the hub, which reloads the devices on resume: the home of the bound car
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        home(main)
        assertEquals("860000000000001", BreakthroughApp.deviceInfo!!.serialNumber)
        assertTrue(main.shows(main.getString(R.string.home_device_id, "860000000000001")))
        show("dev-home", main.window.decorView)

        // Profile → My devices → add the 817
        main.tap(main.getString(R.string.tab_profile))
        main.tap(main.getString(R.string.my_devices))
        val devices = reach(main, MyDevicesActivity::class.java)
        devices.waitShows("860000000000001")
        devices.tap(devices.getString(R.string.add_device))
        val bind3 = reach(devices, BindCarDeviceActivity::class.java)
        bind3.type(R.id.etDeviceId, "860000000000003")
        bind3.type(R.id.etDevicePassword, "123456")
        bind3.press(R.id.btConfirm)
        confirm(bind3, "TipDialog")
        returnResult(bind3, devices)
        devices.waitShows("860000000000003")
        show("dev-devices", devices.window.decorView)
        devices.finish()

        // Home → switch device → the 817: its home menu has the check-in entries
        main.tap(main.getString(R.string.tab_car))
        home(main)
        assertFalse(main.shows(main.getString(R.string.menu_check_in_history)))
        main.press(R.id.tvCarInfo)
        val switch = reach(main, SwitchDeviceActivity::class.java)
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(main)
        instrumentation.callActivityOnStop(main)
        switch.tap(texts(switch.window.decorView).first { it.contains("860000000000003") })
        waitFor("the switch") { switch.isFinishing }
        assertEquals(3, AppRun.prefs().getInt("selected_device_id", -1))
        // the hub comes back: restarted, the result, resumed
        instrumentation.callActivityOnRestart(main)
        instrumentation.callActivityOnStart(main)
        returnResult(switch, main)
        instrumentation.callActivityOnResume(main)
        main.waitShows(main.getString(R.string.menu_check_in_history))
        assertEquals("860000000000003", BreakthroughApp.deviceInfo!!.serialNumber)

        // My devices → unbind the 817: the first device is current again
        main.tap(main.getString(R.string.tab_profile))
        main.tap(main.getString(R.string.my_devices))
        val devices2 = reach(main, MyDevicesActivity::class.java)
        devices2.waitShows("860000000000003")
        fun unbind(screen: Activity, serial: String) {
            val rows = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
            val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { texts(it).any { t -> t.contains(serial) } }
            AppRun.tap(row.findViewById(R.id.unbind_btn))
        }
        unbind(devices2, "860000000000003")
        confirm(devices2, "ConfirmDialog")
        waitFor("the unbound device to leave the list") { !devices2.shows("860000000000003") }
        assertEquals("860000000000001", BreakthroughApp.deviceInfo!!.serialNumber)

        // the last one: asked, the phone turned (the screen is re-created and the question closed), asked again and
        // confirmed: My devices closes and the hub shows the no-device placeholder
        unbind(devices2, "860000000000001")
        waitFor("the question") { dialog(devices2, "ConfirmDialog") != null }
        val screen = org.robolectric.util.ReflectionHelpers.getField<org.robolectric.android.controller.ActivityController<MyDevicesActivity>>(shadowOf(devices2), "controller")
        val devices3 = screen.recreate().visible().get()
        waitFor("the re-created screen without the question") { dialog(devices3, "ConfirmDialog") == null && devices3.shows("860000000000001") }
        unbind(devices3, "860000000000001")
        confirm(devices3, "ConfirmDialog")
        waitFor("the no-device placeholder") { devices3.isFinishing && main.findViewById<View>(R.id.viewNoDevice)?.isShown == true }
    }

    // The rules of binding: an empty device number is refused before any call; a wrong password is refused by the
    // server and nothing is bound.
    @Test
    fun bindingRefusesEmptyNumberAndWrongPassword() {
        val main = AppRun.startSignedIn("13900000011").also { tokens.add(AppRun.prefs().getString("session_token", "")!!) }
        waitFor("the no-device placeholder") { main.findViewById<View>(R.id.viewNoDevice)?.isShown == true }
        main.press(R.id.btBind)
        val bind = reach(main, BindCarDeviceActivity::class.java)
        bind.type(R.id.etDevicePassword, "123456")
        bind.press(R.id.btConfirm)
        assertEquals(bind.getString(R.string.tips_device_id_empty), toast())
        bind.type(R.id.etDeviceId, "860000000000001")
        bind.type(R.id.etDevicePassword, "000000")
        bind.press(R.id.btConfirm)
        waitFor("the refusal") { toast() == "设备密码错误" }
        assertNull(dialog(bind, "TipDialog"))
        assertFalse(bind.isFinishing)
        assertEquals("[]", JsonParser.parseString(call("device/getCarDeviceList?token=" + tokens[0])).asJsonObject["data"].toString())
    }

    // My devices → the car → brand and series → plate → saved, and listed so.
    @Test
    fun editCarInfoIsKept() {
        paid("860000000000001")
        val main = startWith("13900000012", "860000000000001", brand = 1, series = 11)
        home(main)
        main.tap(main.getString(R.string.tab_profile))
        main.tap(main.getString(R.string.my_devices))
        val devices = reach(main, MyDevicesActivity::class.java)
        devices.waitShows("大众 朗逸 京A12345")
        devices.tap("大众 朗逸 京A12345")
        val car = reach(devices, CarInfoActivity::class.java)
        car.press(R.id.tvCarBrand)
        val brands = reach(car, CarBrandActivity::class.java)
        brands.waitShows("丰田")
        brands.tap("丰田")
        returnResult(brands, car)
        car.press(R.id.tvCarSeries)
        val series = reach(car, CarSeriesActivity::class.java)
        series.waitShows("卡罗拉")
        series.tap("卡罗拉")
        returnResult(series, car)
        car.type(R.id.etCarLicense, "京B67890")
        show("dev-carinfo", car.window.decorView)
        car.press(R.id.btConfirm)
        confirm(car, "TipDialog")
        returnResult(car, devices)
        devices.waitShows("丰田 卡罗拉 京B67890")
    }

    // a device whose SIM must be registered under a real name: the hub asks, and the dialog leads to the
    // registration page the server names.
    @Test
    fun simRealNamePromptLeadsToRegistration() {
        val main = startWith("13900000013", "860000000000003")
        // the unpaid SIM's expiry dialog may come first, under the same tag: the real-name one is confirmed
        val realName = { dialog(main, "ConfirmDialog")?.takeIf { texts(it.dialog!!.window!!.decorView).any { t -> t.startsWith("实名认证") } } }
        waitFor("the real-name dialog") { realName() != null }
        AppRun.tap(realName()!!.dialog!!.findViewById<View>(R.id.btConfirm))
        val auth = reach(main, SimRealNameAuthenticationActivity::class.java)
        waitFor("the registration page") { auth.isFinishing }
        val web = shadowOf(auth).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("web_url")!!.endsWith("/ws/html/realname.html"))
    }

    // the cloud car's home shows its last position, status, SIM validity, announcement and recent trips.
    @Test
    fun homeShowsTheCarPositionStatusAndTrips() {
        paid("860000000000001")
        val main = startWith("13900000014", "860000000000001")
        val home = home(main)
        main.waitShows("2024-05-02 08:10:00")
        main.waitShows("05/02 08:00")
        // the status, the SIM's validity and the announcement come with replies of their own
        for (text in listOf(main.getString(R.string.located), "2099-12-31", "系统将于周日凌晨维护")) main.waitShows(text)
        val shown = show("dev-home-car", home)
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.located)))
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.connected)))
        assertTrue(shown.toString(), shown.any { it.contains("2099-12-31") })
        assertTrue(shown.toString(), shown.any { it.contains("系统将于周日凌晨维护") })
    }

    // The expiry check: an unpaid SIM (the stand-in's billing) warns on the home and blocks tracking.
    @Test
    fun expiredSimBlocksTracking() {
        val main = startWith("13900000015", "860000000000003")
        home(main)
        waitFor("the expiry") { BreakthroughApp.expiryStatus == 2 }
        main.tap(main.getString(R.string.menu_track))
        assertNull(shadowOf(main).nextStartedActivity)
        val homeFragment = main.supportFragmentManager.findFragmentByTag("HomeFragment")!!
        val expiry = homeFragment.childFragmentManager.findFragmentByTag("ConfirmDialog") as DialogFragment
        assertEquals(main.getString(R.string.expire_tip), expiry.dialog!!.findViewById<TextView>(R.id.tvContent).text.toString())
    }

    // Home → Track shows the car where it last reported; its fence gets a radius that is kept.
    @Test
    fun trackingShowsTheCarAndTheFenceRadiusIsSaved() {
        paid("860000000000001")
        val main = startWith("13900000016", "860000000000001")
        home(main)
        main.tap(main.getString(R.string.menu_track))
        val tracking = reach(main, TrackingActivity::class.java)
        tracking.waitShows("2024-05-02 08:10:00")
        show("dev-tracking", tracking.window.decorView)
        tracking.press(R.id.tvFence)
        val fence = reach(tracking, ElectricFenceActivity::class.java)
        fence.waitShows("200")
        // the fence shows on (the device reports no state): off, then on again asks for the radius
        fence.press(R.id.btSwitch)
        waitFor("the fence off") { !fence.findViewById<View>(R.id.radiusLayout).isShown }
        fence.press(R.id.btSwitch)
        val radius = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().first { it.listView != null }
        radius.listView.performItemClick(AppRun.usable(radius.listView.getChildAt(4)), 4, 4)
        AppRun.tap(radius.getButton(AlertDialog.BUTTON_POSITIVE))
        waitFor("the radius") { fence.shows("500") }
        fence.finish()
        tracking.press(R.id.tvFence)
        val again = reach(tracking, ElectricFenceActivity::class.java)
        again.waitShows("500")
    }

    // Home → Replay → a day: the car's track of that day is drawn from its last point back to its first; its
    // ends are named (the addresses of the given points nearest them) and its first point's time shows once its
    // address has come.
    @Test
    fun replayDrawsTheTrackOfTheDay() {
        paid("860000000000001")
        System.setProperty("map.poi.data", "stubs/standin/map/pois.json")
        val main = startWith("13900000017", "860000000000001")
        home(main)
        main.waitShows("2024-05-02 08:10:00")
        main.tap(main.getString(R.string.menu_replay))
        val replay = reach(main, TrackReplayActivity::class.java)
        confirm(replay, "DateTimePickerDialog")
        replay.waitShows("08:10")
        replay.waitShows("北京市东城区广场东侧路天安门广场")
        assertEquals("北京市东城区王府井大街王府井加油站", replay.findViewById<TextView>(R.id.tvBeginAddress).text.toString())
        assertEquals("08:00", replay.findViewById<TextView>(R.id.tvEndDate).text.toString())
        show("dev-replay", replay.window.decorView)
        System.clearProperty("map.poi.data")
    }

    // the replay's play box tapped before any track has come (the day's dialog closed unpicked) stops again.
    @Test
    fun replayPlayedBeforeAnyTrackStops() {
        paid("860000000000001")
        val main = startWith("13900000023", "860000000000001")
        home(main)
        main.waitShows("2024-05-02 08:10:00")
        main.tap(main.getString(R.string.menu_replay))
        val replay = reach(main, TrackReplayActivity::class.java)
        waitFor("the day's dialog") { dialog(replay, "DateTimePickerDialog") != null }
        dialog(replay, "DateTimePickerDialog")!!.dialog!!.onBackPressed()
        ShadowLooper.idleMainLooper()
        replay.press(R.id.cbPlayPause)
        ShadowLooper.idleMainLooper()
        assertFalse(replay.findViewById<android.widget.CheckBox>(R.id.cbPlayPause).isChecked)
    }

    // Home → Review lists the trips; a day opens its driving behaviour.
    @Test
    fun reviewListsTheTripsAndTheirBehaviour() {
        paid("860000000000001")
        val main = startWith("13900000018", "860000000000001")
        home(main)
        main.tap(main.getString(R.string.menu_review))
        val review = reach(main, DriveReviewActivity::class.java)
        review.waitShows("08:00")
        val shown = show("dev-review", review.window.decorView)
        assertTrue(shown.toString(), shown.any { it.contains("1.3") })
        // the day's header opens its behaviour
        AppRun.tap(review.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView)
        val behavior = reach(review, DriveBehaviorActivity::class.java)
        // its day chart spans the days up to today, so the data file's day is not among them
        behavior.waitShows(behavior.getString(R.string.menu_behavior))
        show("dev-behavior", behavior.window.decorView)
    }

    // Home → Footprints → a map style and the car's last day → the footprint map of that day with its figures
    // (those of its trip, not of the day before).
    @Test
    fun footprintsShowTheDaysTrack() {
        paid("860000000000001")
        val main = startWith("13900000019", "860000000000001")
        home(main)
        main.waitShows("2024-05-02 08:10:00")
        main.tap(main.getString(R.string.my_footprints_title))
        val footprints = reach(main, MyFootprintsActivity::class.java)
        footprints.waitShows("2024.05.02")
        // the period starts on the car's last day and ends today
        assertEquals("2024.05.02", footprints.findViewById<TextView>(R.id.myFootprintsTvStartDate).text.toString())
        assertEquals(java.text.SimpleDateFormat("yyyy.MM.dd").format(java.util.Date()),
            footprints.findViewById<TextView>(R.id.myFootprintsTvStopDate).text.toString())
        footprints.press(R.id.myFootprintsLlStartDate)
        val picker = ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        picker.datePicker.updateDate(2024, 4, 2)
        AppRun.tap(picker.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE))
        footprints.press(R.id.myFootprintsLlDark)
        footprints.press(R.id.myFootprintsBtnNext)
        val map = reach(footprints, FootprintMapActivity::class.java)
        map.waitShows("1.30")
        show("dev-footprints", map.window.decorView)
    }

    // the 817's check-in history (list and details) and its check-in settings, saved and read back.
    @Test
    fun checkInHistoryAndSettings() {
        val main = startWith("13900000020", "860000000000003")
        home(main)
        main.waitShows(main.getString(R.string.menu_check_in_history))
        main.tap(main.getString(R.string.menu_check_in_history))
        val list = reach(main, CheckInHistoryListActivity::class.java)
        list.waitShows("2024-05-02 08:00:00")
        show("dev-checkins", list.window.decorView)
        list.tap(texts(list.window.decorView).first { it.contains("2024-05-02 08:00:00") })
        val details = reach(list, CheckInHistoryDetailsActivity::class.java)
        show("dev-checkin", details.window.decorView)

        main.tap(main.getString(R.string.menu_check_in_setting))
        val setting = reach(main, CheckInSettingActivity::class.java)
        waitFor("the setting") { setting.findViewById<android.widget.CheckBox>(R.id.checkBoxWeek1).isChecked }
        setting.press(R.id.checkBoxWeek3)
        setting.tap(setting.getString(R.string.car_save))
        waitFor("the save") { toast() != null }
        setting.finish()
        main.tap(main.getString(R.string.menu_check_in_setting))
        val again = reach(main, CheckInSettingActivity::class.java)
        waitFor("the saved days") { again.findViewById<android.widget.CheckBox>(R.id.checkBoxWeek3).isChecked }
    }

    // The M8's other camera: switching the cloud live view asks for that camera's stream and plays it; the
    // capture then takes that camera's snapshot, which is downloaded and saved to the album.
    @Test
    @Config(shadows = [PlayedUrls::class])
    fun cloudLiveViewOfTheOtherCamera() {
        paid("860000000000098")
        shadowOf(BreakthroughApp.instance).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO)
        PlayedUrls.urls.clear()
        val main = startWith("13900000022", "860000000000098")
        main.waitShows(main.getString(R.string.menu_camera))
        main.tap(main.getString(R.string.menu_camera))
        val m8 = reach(main, M8MainActivity::class.java)
        m8.press(R.id.btSwitchCamera)
        waitFor("the stream") { PlayedUrls.urls.isNotEmpty() }
        assertEquals("rtmp://live.server.example/dvr/860000000000098_3", PlayedUrls.urls.last())
        show("dev-live-other", m8.window.decorView)
        m8.press(R.id.ivCapture)
        waitFor("the snapshot") { toast() == m8.getString(R.string.take_photo_success) }
        // its photo (the camera's, taken at 08:31:10) is downloaded and saved to the album under its name
        waitFor("the snapshot saved") { toast() == m8.getString(R.string.tip_download_success) }
        val album = m8.contentResolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(android.provider.MediaStore.Images.Media.DISPLAY_NAME), null, null, null)!!
        val names = album.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        assertTrue(names.toString(), "20240502_083110_3.jpg" in names)
        PlayedUrls.urls.clear()
    }

    // Home → Camera → the M8's cloud live view (off its Wi-Fi): play asks the server for the stream and plays
    // the address the device gives; the capture takes a remote snapshot, which is downloaded and saved to the album.
    @Test
    @Config(shadows = [PlayedUrls::class])
    fun cloudLiveViewPlaysTheStreamAndTakesASnapshot() {
        paid("860000000000098")
        shadowOf(BreakthroughApp.instance).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO)
        val main = startWith("13900000021", "860000000000098")
        CamRun.openCameraMenu(main)
        val m8 = reach(main, M8MainActivity::class.java)
        AppRun.tap(m8.findViewById(R.id.btPreviewStart))
        waitFor("the stream") { PlayedUrls.urls.isNotEmpty() }
        assertEquals("rtmp://live.server.example/dvr/860000000000098_1", PlayedUrls.urls.last())
        assertEquals("1", AppServer.received("dvr/realtimePlayControl")[0].asJsonObject["channelNo"].asString)
        show("dev-live", m8.window.decorView)
        AppRun.tap(m8.findViewById(R.id.ivCapture))
        waitFor("the snapshot") { toast() == m8.getString(R.string.take_photo_success) }
        val shot = java.io.File(connect.ConnectPaths.rootPath, "20240502_083005_1.jpg")
        val sent = java.io.File("stubs/standin/server/data/media/m8-front.jpg").readBytes()
        waitFor("the snapshot downloaded") { shot.isFile && shot.readBytes().contentEquals(sent) }
        waitFor("the snapshot saved") { toast() == m8.getString(R.string.tip_download_success) }
    }
}
