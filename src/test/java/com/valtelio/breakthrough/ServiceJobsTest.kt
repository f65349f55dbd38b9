/*
 * Robolectric UI tests that drive the app's service screens against AppServer. startBound gets a
 * session token, binds the sample device through the server API, opens the signed-in hub and waits
 * for its home menu; unbind releases the device after each test. Screens are searched and clicked
 * by their visible text, walking the decor view. Every wait advances the main looper in 50 ms
 * steps while real time also passes. Server state is checked directly through call, alongside what
 * the screens show.
 */
package com.valtelio.breakthrough

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.kyleduo.switchbutton.SwitchButton
import com.valtelio.breakthrough.AppRun.call
import com.valtelio.breakthrough.AppRun.reach
import com.valtelio.breakthrough.AppRun.show
import com.valtelio.breakthrough.pages.AllFunctionActivity
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.WebActivity
import com.valtelio.breakthrough.pages.message.activity.AlarmMenuActivity
import com.valtelio.breakthrough.pages.message.activity.AlarmMessageDetailsActivity
import com.valtelio.breakthrough.pages.message.activity.AlarmMessageListActivity
import com.valtelio.breakthrough.pages.message.activity.AlarmSettingActivity
import com.valtelio.breakthrough.pages.news.activity.NewsDetailActivity
import com.valtelio.breakthrough.pages.profile.activity.AfterSaleSupportsActivity
import com.valtelio.breakthrough.pages.profile.activity.AroundSearchActivity
import com.valtelio.breakthrough.pages.profile.activity.BookHistoryActivity
import com.valtelio.breakthrough.pages.profile.activity.BookServiceActivity
import com.valtelio.breakthrough.pages.profile.activity.CallInsurerActivity
import com.valtelio.breakthrough.pages.profile.activity.InsurancePdfActivity
import com.valtelio.breakthrough.pages.profile.activity.MyInsurancesActivity
import com.valtelio.breakthrough.pages.profile.activity.OtherSearchActivity
import com.valtelio.breakthrough.pages.profile.activity.RechargeCenterActivity
import com.valtelio.breakthrough.pages.profile.activity.RechargeHistoriesActivity
import com.valtelio.breakthrough.pages.profile.activity.ServiceStewardActivity
import com.valtelio.breakthrough.mvp.model.GeneralModel
import com.valtelio.breakthrough.pojo.NewsItem
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pdfview.PdfView
import standin.server.AppServer
import java.time.Duration

// The services of the car and account, from the hub with the sample data's first device bound.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServiceJobsTest {
    private val phone = "13900000013"
    private val serial = "860000000000001"
    /**
     * Set by startBound; it stays empty when a test fails before signing in, and unbind then skips
     * the server call.
     */
    private var token = ""

    private fun startBound(): MainActivity {
        token = AppRun.session(phone)
        // The device is bound before the hub starts, so the hub's first device query already finds
        // it.
        call("device/bindCarDevice?token=$token&deviceSerialNumber=$serial&devicePassword=123456")
        val main = AppRun.startSignedIn(phone)
        // Waiting for the more entry of the home menu makes sure the bound car's menu is on screen
        // before any click.
        until("home menu of the bound car") { find(root(main), main.getString(R.string.more)) != null }
        return main
    }

    @After
    fun unbind() {
        // Runs after every test, including failed ones, so the next startBound finds the sample
        // device free.
        if (token.isNotEmpty()) call("device/unbindCarDevice?token=$token")
    }

    /**
     * Each pass advances the main looper's clock by 50 ms and sleeps 20 ms of real time, for up to
     * 10 s. On timeout, check throws IllegalStateException carrying the label.
     */
    private fun until(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "not reached: $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Collects the non-blank texts of shown TextViews in depth-first order; used in failure
     * messages and negative checks.
     */
    private fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // A hidden view and all its children are skipped, since isShown is false under any
            // invisible ancestor.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * Depth-first search for the first shown TextView whose whole text equals text; partial
     * matches don't count.
     */
    private fun find(root: View, text: String): TextView? {
        if (!root.isShown) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks the shown text's nearest clickable view (a list row, a grid cell, a tab, a button). */
    private fun click(root: View, text: String) {
        var v: View = find(root, text) ?: throw AssertionError("no \"$text\" in " + texts(root))
        // Climbs to the first ancestor that has its own click listener, or that is a row of an
        // AdapterView, whose clicks go through performItemClick instead of a listener.
        while (!v.hasOnClickListeners() && v.parent !is AdapterView<*>) v = v.parent as View
        val grid = v.parent as? AdapterView<*>
        if (grid != null) grid.performItemClick(AppRun.usable(v), grid.getPositionForView(v), 0) else AppRun.tap(v)
        // Idles so the click's posted work, such as starting the next activity, has run before the
        // caller looks for its result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The latest toast's text (ToastUtils shows it in its own view). */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
            ?: ShadowToast.getTextOfLatestToast()

    private fun root(a: Activity) = a.window.decorView

    /** Taps the booking date and takes the day the picker offers (the first day it allows). */
    private fun pickDate(book: Activity) {
        AppRun.tap(book.findViewById(R.id.tvDate))
        val picker = ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        AppRun.tap(picker.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE))
    }

    /**
     * Waits until the exact text is shown; the label names the activity for the timeout message.
     */
    private fun shows(a: Activity, text: String) = until("\"$text\" on ${a.javaClass.simpleName}") { find(root(a), text) != null }

    @Test
    fun alarmSettingsSavedAndReadBackThenAnAlarmWithItsMedia() {
        val main = startBound()
        click(root(main), main.getString(R.string.menu_alarm))
        val menu = reach(main, AlarmMenuActivity::class.java)
        click(root(menu), menu.getString(R.string.setting))
        val settings = reach(menu, AlarmSettingActivity::class.java)
        shows(settings, settings.getString(R.string.config_push))
        // The switch is looked up inside the text's parent row, since each setting row has its own
        // btSwitch.
        val push = find(root(settings), settings.getString(R.string.config_push))!!.parent as ViewGroup
        val switch = push.findViewById<SwitchButton>(R.id.btSwitch)
        // The starting state is recorded so the read-back can check that it flipped, whichever way
        // the server began.
        val was = switch.isChecked
        AppRun.tap(switch)
        // The save is checked on the server: the push config's data gains an impact key once the
        // app has written the setting.
        until("push config saved") { JsonParser.parseString(call("device/getDevicePushConfig?token=$token")).asJsonObject["data"].asJsonObject.has("impact") }
        // Finishing and reopening the settings screen makes it load the values from the server
        // again.
        settings.finish()
        click(root(menu), menu.getString(R.string.setting))
        val again = reach(menu, AlarmSettingActivity::class.java)
        until("setting read back") {
            val row = find(root(again), again.getString(R.string.config_push))?.parent as? ViewGroup
            row != null && row.findViewById<SwitchButton>(R.id.btSwitch).isChecked == !was
        }

        click(root(menu), menu.getString(R.string.alarm_shake))
        val list = reach(menu, AlarmMessageListActivity::class.java)
        // The list row shows the alarm time through the alarm_date format, so the expected text is
        // built the same way.
        val date = String.format(list.getString(R.string.alarm_date), "2024-05-02 07:30:00")
        shows(list, date)
        click(root(list), date)
        val details = reach(list, AlarmMessageDetailsActivity::class.java)
        shows(details, details.getString(R.string.pic_camera_font))
        show("alarm", root(details))
    }

    @Test
    fun messagesTabListsTheMessages() {
        val main = startBound()
        click(root(main), main.getString(R.string.tab_message))
        shows(main, "设备上线")
        shows(main, "欢迎使用")
        show("messages", root(main))
    }

    @Test
    fun rechargePageShownAndHistoryEmptyUntilAPaymentIsRecorded() {
        val main = startBound()
        click(root(main), main.getString(R.string.menu_recharge))
        val center = reach(main, RechargeCenterActivity::class.java)
        // The recharge page is ready once its container holds at least one row.
        until("charge page") { center.findViewById<ViewGroup>(R.id.ll_container).childCount > 0 }
        // The SIM of the sample device ran out: a blocked entry asks for a recharge.
        click(root(main), main.getString(R.string.menu_track))
        // The expiry dialog belongs to HomeFragment, so it is looked up in that fragment's child
        // fragment manager.
        val home = main.supportFragmentManager.findFragmentByTag("HomeFragment")!!
        val expired = home.childFragmentManager.findFragmentByTag("ConfirmDialog") as DialogFragment
        assertEquals(main.getString(R.string.expire_tip), expired.requireView().findViewById<TextView>(R.id.tvContent).text)
        AppRun.tap(expired.requireView().findViewById(R.id.btConfirm))
        reach(main, RechargeCenterActivity::class.java)

        click(root(main), main.getString(R.string.tab_profile))
        click(root(main), main.getString(R.string.recharge_histories))
        val empty = reach(main, RechargeHistoriesActivity::class.java)
        shows(empty, "暂无数据")
        assertFalse(texts(root(empty)).any { it.contains("流量包") })

        // The payment is recorded straight on the server; the history screen is then opened again,
        // so it fetches the new list.
        AppServer.recordPayment(serial, "流量包一年", 99f, "2025-12-31")
        click(root(main), main.getString(R.string.recharge_histories))
        val paid = reach(main, RechargeHistoriesActivity::class.java)
        shows(paid, "流量包一年")
        shows(paid, paid.getString(R.string.pay_status_ok))
    }

    @Test
    fun insuranceListedAndOpened() {
        val main = startBound()
        click(root(main), main.getString(R.string.tab_profile))
        click(root(main), main.getString(R.string.my_insurances))
        val list = reach(main, MyInsurancesActivity::class.java)
        shows(list, "车损险")
        click(root(list), "车损险")
        // The insurance row starts WebActivity on the policy page; nextStartedActivity reads the
        // intent without launching it.
        val next = shadowOf(list).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("web_url")!!.endsWith("/insurance/P0001.html"))

        // The policy's PDF screen (no screen of the code starts it) shows the policy tapped, then downloads its PDF.
        val pdf = Robolectric.buildActivity(InsurancePdfActivity::class.java).setup().get()
        // The screen is ready once a PdfView is the first child of ll_root.
        until("PDF shown") { pdf.findViewById<ViewGroup>(R.id.ll_root).getChildAt(0) is PdfView }
        AppRun.tap(pdf.findViewById(R.id.btn_download))
        // The download lands in the app's external Downloads folder, named after the policy.
        val saved = java.io.File(pdf.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "P0001.pdf")
        assertEquals("下载成功：${saved.path}", toast())
        // A PDF file starts with the %PDF header.
        assertTrue(saved.readText().startsWith("%PDF"))

        click(root(main), main.getString(R.string.tab_car))
        click(root(main), main.getString(R.string.more))
        val all = reach(main, AllFunctionActivity::class.java)
        click(root(all), all.getString(R.string.menu_report))
        val insurers = reach(all, CallInsurerActivity::class.java)
        click(root(insurers), "平安保险")
        // Tapping an insurer starts a dial intent with its number as a tel: URI.
        assertEquals("tel:95512", shadowOf(insurers).nextStartedActivity.data.toString())
    }

    @Test
    fun aBookingAddedListedAndCancelled() {
        val main = startBound()
        click(root(main), main.getString(R.string.more))
        val all = reach(main, AllFunctionActivity::class.java)
        click(root(all), all.getString(R.string.menu_book))
        val book = reach(all, BookServiceActivity::class.java)
        pickDate(book)
        AppRun.type(book.findViewById(R.id.etPhone), "13900000013")
        AppRun.type(book.findViewById(R.id.etMark), "更换机油")
        AppRun.tap(book.findViewById(R.id.btSubmit))
        // The until label ties the TipDialog to the saved booking, so its appearance marks the
        // save.
        until("booking saved") { book.supportFragmentManager.findFragmentByTag("TipDialog") != null }

        click(root(book), book.getString(R.string.book_history))
        val history = reach(book, BookHistoryActivity::class.java)
        shows(history, "${history.getString(R.string.service_mark)}: 更换机油")
        show("bookings", root(history))

        // No screen cancels a booking: the app's model asks the server, and the history is empty after.
        var cancelled = false
        // Cancels the first booking in the list the server returns. The cancel is sent only after
        // the list arrives, and cancelled flips when the cancel is answered.
        GeneralModel.getBookList().subscribe { GeneralModel.cancelBook(it.data!![0].id).subscribe { cancelled = true } }
        until("booking cancelled") { cancelled }
        click(root(book), book.getString(R.string.book_history))
        // Opening the history again reloads it from the server.
        shows(reach(book, BookHistoryActivity::class.java), "暂无数据")
    }

    @Test
    fun anEmptyBookingFormIsRefused() {
        val main = startBound()
        click(root(main), main.getString(R.string.more))
        val all = reach(main, AllFunctionActivity::class.java)
        click(root(all), all.getString(R.string.menu_book))
        val book = reach(all, BookServiceActivity::class.java)
        AppRun.tap(book.findViewById(R.id.btSubmit))
        // With no date chosen, the form stops at the date check before the phone is looked at.
        assertEquals(book.getString(R.string.tips_select_book_date), toast())
        pickDate(book)
        AppRun.type(book.findViewById(R.id.etPhone), "123")
        AppRun.tap(book.findViewById(R.id.btSubmit))
        // Once a date is set, a three-digit phone fails the phone check.
        assertEquals(book.getString(R.string.tips_phone_error), toast())
        // Half a second lets any request from the refused form arrive; after that the server must
        // hold no booking for this token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0, JsonParser.parseString(call("book/getBookList?token=$token")).asJsonObject["data"].asJsonArray.size())
    }

    @Test
    fun stewardShowsTheStoreAndAfterSalesOpensItsPage() {
        val main = startBound()
        click(root(main), main.getString(R.string.menu_steward))
        val steward = reach(main, ServiceStewardActivity::class.java)
        shows(steward, "城东服务店")
        shows(steward, "4000000002")

        click(root(main), main.getString(R.string.more))
        val all = reach(main, AllFunctionActivity::class.java)
        click(root(all), all.getString(R.string.menu_after_sale))
        val support = reach(all, AfterSaleSupportsActivity::class.java)
        // The after-sales page is ready once its container holds at least one row.
        until("after-sales page") { support.findViewById<ViewGroup>(R.id.ll_container).childCount > 0 }
    }

    @Test
    fun shopTabListsGoodsAndOpensOne() {
        val main = startBound()
        click(root(main), main.getString(R.string.tab_shop))
        shows(main, "车载充电器")
        click(root(main), "车载充电器")
        // The goods row starts WebActivity on its shop page; that intent is then launched by hand
        // so the page renders.
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("web_url")!!.endsWith("/shop/2.html"))
        show("shop", root(Robolectric.buildActivity(WebActivity::class.java, web).setup().get()))
    }

    @Test
    fun aNewsItemOpened() {
        startBound()
        // Nothing in the app lists news: the item comes from the app's model, as a list would hand it on.
        var item: NewsItem? = null
        // Takes the first item listed for the first news type; the list request starts only once
        // the types arrive.
        GeneralModel.getNewsTypeList().subscribe { types -> GeneralModel.getNewsList(types.data!![0].type, 10, null).subscribe { item = it.data!![0] } }
        until("news listed") { item != null }
        // The item travels as the news_item extra, the way a list screen would pass it.
        val intent = android.content.Intent(BreakthroughApp.instance, NewsDetailActivity::class.java).putExtra("news_item", item)
        val news = Robolectric.buildActivity(NewsDetailActivity::class.java, intent).setup().get()
        shows(news, "夏季用车注意事项")
        shows(news, "检查轮胎气压与冷却液。")
    }

    /** The titles of the markers on [map]: its overlay layer keeps them (the engineless map lists none on screen). */
    private fun markerTitles(map: com.amap.api.maps.AMap): List<String?> {
        // Returns the value of the first declared field of o whose type can hold type, made
        // accessible. It throws NoSuchElementException if no field fits.
        fun fieldOf(o: Any, type: Class<*>) = o.javaClass.declaredFields.first { type.isAssignableFrom(it.type) }
            .apply { isAccessible = true }.get(o)
        // The chain runs from the map to its IAMap delegate, then to the delegate's
        // IGlOverlayLayer, then to the layer's first Map field, whose values include the markers.
        val delegate = fieldOf(map, com.autonavi.amap.mapcore.interfaces.IAMap::class.java)
        val layer = fieldOf(delegate, com.amap.api.maps.interfaces.IGlOverlayLayer::class.java)
        return (fieldOf(layer, Map::class.java) as Map<*, *>).values
            .filterIsInstance<com.amap.api.maps.model.Marker>().map { it.title }
    }

    @Test
    fun nearbySearchListsThePointsAroundThePhoneForATabAndAKeyword() {
        // the phone is at Tiananmen (its position allowed); the points come from the sample POI file
        System.setProperty("phone.location", "39.9087,116.3975")
        System.setProperty("map.poi.data", "stubs/standin/map/pois.json")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Location permission is granted before the screen opens, so the search screen can ask for
        // the phone's position.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
        val main = startBound()
        click(root(main), main.getString(R.string.more))
        val all = reach(main, AllFunctionActivity::class.java)
        click(root(all), all.getString(R.string.menu_around))
        val around = reach(all, AroundSearchActivity::class.java)
        // The AMap of the screen's MapView is read once; its markers are then read again each time
        // the search changes them.
        val map = around.findViewById<com.amap.api.maps.MapView>(R.id.mapView).map
        // the first fix searches the selected tab (gas stations) within 5 km: the one nearby, not the one in Tianjin
        until("gas stations on the map") { markerTitles(map).isNotEmpty() }
        assertEquals(listOf("王府井加油站"), markerTitles(map))

        // the last tab takes a keyword, searched around the phone in their place
        click(root(around), around.getString(R.string.tab_other))
        val other = reach(around, OtherSearchActivity::class.java)
        AppRun.type(other.findViewById(R.id.keyword), "洗车")
        AppRun.tap(other.findViewById(R.id.search_btn))
        // The keyword screen finishes itself with a result; the test hands that result to the
        // search screen by hand.
        assertTrue(other.isFinishing)
        shadowOf(around).receiveResult(other.intent, Activity.RESULT_OK, shadowOf(other).resultIntent)
        // Waits until the gas station marker is gone, which shows the keyword search replaced the
        // earlier markers.
        until("car washes on the map") { "王府井加油站" !in markerTitles(map) }
        assertEquals(listOf("东单洗车中心"), markerTitles(map))
    }
}
