package com.valtelio.breakthrough

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.PowerManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.map.ui.SearchTipAdapter
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Tip
import com.valtelio.breakthrough.AppRun.call
import com.valtelio.breakthrough.AppRun.prefs
import com.valtelio.breakthrough.AppRun.reach
import com.valtelio.breakthrough.AppRun.tap
import com.valtelio.breakthrough.AppRun.type
import com.valtelio.breakthrough.MapRun.item
import com.valtelio.breakthrough.MapRun.seedHistory
import com.valtelio.breakthrough.MapRun.texts
import com.valtelio.breakthrough.MapRun.tip
import com.valtelio.breakthrough.MapRun.toast
import com.valtelio.breakthrough.MapRun.until
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.navigation.activity.FavoritesActivity
import com.valtelio.breakthrough.pages.navigation.activity.HomeMapActivity
import com.valtelio.breakthrough.pages.navigation.activity.LicenseEditActivity
import com.valtelio.breakthrough.pages.navigation.activity.MapGetPointActivity
import com.valtelio.breakthrough.pages.navigation.activity.NaviActivity
import com.valtelio.breakthrough.pages.navigation.activity.PoiResultActivity
import com.valtelio.breakthrough.pages.navigation.activity.RoutePlanActivity
import com.valtelio.breakthrough.pages.navigation.activity.ScanCodeActivity
import com.valtelio.breakthrough.pages.navigation.activity.SearchLocationActivity
import com.valtelio.breakthrough.pages.navigation.activity.SearchPoiActivity
import com.valtelio.breakthrough.pages.navigation.activity.SearchMapActivity
import com.valtelio.breakthrough.pages.navigation.activity.SetAddressActivity
import com.valtelio.breakthrough.pages.navigation.fragment.SearchHistoryFragment
import com.valtelio.breakthrough.pages.navigation.fragment.SearchListFragment
import com.valtelio.breakthrough.pages.navigation.fragment.SearchLocationFragment
import com.valtelio.breakthrough.pages.navigation.p2p.WifiP2pService
import com.valtelio.breakthrough.pojo.MyFavoriteLoc
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.server.AppServer
import utils.JsonUtils

// The map from the hub's map button, search, favourites, route planning and the navigation report. The map
// SDK has no engine or network here: POI searches, input tips and addresses come from the stand-ins' points, the map's
// camera from its stand-in, and the route from the navigation engine's stand-in.
@RunWith(RobolectricTestRunner::class)
class MapJobsTest {
    private var token = ""
    private var phone = ""

    @After
    fun unbind() {
        if (token.isNotEmpty()) call("device/unbindCarDevice?token=$token")
        System.clearProperty("scan.image")
    }

    @Before
    fun pointsOfInterest() {
        System.setProperty("map.poi.data", "stubs/standin/map/pois.json")
    }

    @Test
    fun searchOpensResultsAndFavouriteIsKeptAndDeleted() {
        seedHistory(tip("B000A83M61", "天安门", 39.908722, 116.397499, "东长安街"))
        val home = mapHome("13800000371")
        tap(home.viewBinding.titleBar.tvSearch)
        val search = reach(home, SearchMapActivity::class.java)
        // a keyword: the list of its suggestions shows
        type(search.viewBinding.tvSearch, "天安门")
        assertTrue(search.listFragment!!.isVisible)
        tap(search.viewBinding.searchResult)
        val result = reach(search, PoiResultActivity::class.java)
        assertEquals("天安门", result.viewBinding.tvSearch.text.toString())
        // the search lists the given points whose name holds the keyword; one opens route planning to it
        assertTrue(until { result.viewBinding.recyclerView.adapter!!.itemCount == 3 })
        assertTrue(texts(item(result.viewBinding.recyclerView, 1)).contains("天安门广场"))
        BreakthroughApp.setLocation(AMapLocation("test").apply { latitude = 39.9087; longitude = 116.3975 })
        tap(item(result.viewBinding.recyclerView, 1))
        val opened = shadowOf(result).nextStartedActivity
        assertEquals(RoutePlanActivity::class.java.name, opened.component!!.className)
        assertEquals("天安门广场", opened.getStringExtra("intent_name"))
        // a point from the history goes back to the map and shows there
        type(search.viewBinding.tvSearch, "")
        val history = search.historyFragment!!
        assertTrue(history.isVisible)
        tap(item(history.viewBinding.ryHistoryList, 0))
        assertTrue(search.isFinishing)
        val picked = shadowOf(search).resultIntent
        shadowOf(home).receiveResult(search.intent, Activity.RESULT_OK, picked)
        assertEquals(View.VISIBLE, home.viewBinding.mapPointView.visibility)
        assertTrue(texts(home.viewBinding.mapPointView).contains("天安门"))

        // favourites: home is set from the address picker, kept on the server, then deleted
        tap(home.viewBinding.titleBar.tvSearch)
        val search2 = reach(home, SearchMapActivity::class.java)
        tap(search2.historyFragment!!.viewBinding.tvFavorites)
        val favorites = reach(search2, FavoritesActivity::class.java)
        tap(favorites.viewBinding.homeContentText)
        val setAddress = reach(favorites, SetAddressActivity::class.java)
        val setHistory = setAddress.supportFragmentManager.fragments.filterIsInstance<SearchHistoryFragment>().single()
        tap(item(setHistory.viewBinding.ryHistoryList, 0))
        shadowOf(favorites).receiveResult(setAddress.intent, Activity.RESULT_OK, shadowOf(setAddress).resultIntent)
        assertTrue(until { call("map/getFavoriteAddressList?token=$token").contains("\"name\":\"天安门\"") })
        assertTrue(until { favorites.viewBinding.homeEditIcon.visibility == View.VISIBLE })
        assertEquals("天安门", favorites.viewBinding.homeContentText.text.toString())

        val reopened = reach(search2.also { tap(it.historyFragment!!.viewBinding.tvFavorites) }, FavoritesActivity::class.java)
        assertTrue(until { reopened.viewBinding.homeContentText.text.toString() == "天安门" })
        tap(reopened.viewBinding.homeEditIcon)
        tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_delete))
        assertTrue(until { !call("map/getFavoriteAddressList?token=$token").contains("天安门") })
        assertTrue(until { reopened.viewBinding.homeContentText.text.toString() == reopened.getString(R.string.setting_home) })

        // home set again and deleted on the same screen: deleted once the screen has the server's entry (the slot
        // holds the deleted entry's id until the list comes back)
        fun slotId() = org.robolectric.util.ReflectionHelpers.getField<MyFavoriteLoc>(reopened, "homeLoc").id
        val deletedId = slotId()
        tap(reopened.viewBinding.homeContentText)
        val setAgain = reach(reopened, SetAddressActivity::class.java)
        tap(item(setAgain.supportFragmentManager.fragments.filterIsInstance<SearchHistoryFragment>().single().viewBinding.ryHistoryList, 0))
        shadowOf(reopened).receiveResult(setAgain.intent, Activity.RESULT_OK, shadowOf(setAgain).resultIntent)
        assertTrue(until { reopened.viewBinding.homeEditIcon.visibility == View.VISIBLE })
        assertTrue(until {
            val kept = call("map/getFavoriteAddressList?token=$token").contains("天安门")
            if (kept && reopened.viewBinding.homeEditIcon.visibility == View.VISIBLE && slotId() != deletedId) {
                tap(reopened.viewBinding.homeEditIcon)
                tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_delete))
            }
            !kept
        })
    }

    @Test
    fun nearbyCategoryListsThePointsAroundThePhone() {
        val home = mapHome("13800000421")
        BreakthroughApp.setLocation(AMapLocation("test").apply { latitude = 39.9087; longitude = 116.3975 })
        tap(home.viewBinding.titleBar.tvSearch)
        val search = reach(home, SearchMapActivity::class.java)
        tap(item(search.historyFragment!!.viewBinding.ryPoint, 3)) // 加油站
        val nearby = reach(search, SearchPoiActivity::class.java)
        // the given gas stations within 5 km of the phone, not the one in another city
        assertTrue(until { nearby.poiList.isNotEmpty() })
        assertEquals(listOf("王府井加油站"), nearby.poiList.map { it.title })
    }

    @Test
    fun routeIsGatedByTheLicenceAndSentToTheCar() {
        val route = routeHome("13800000381")

        // the first route planning asks for the car: no plate, then a malformed plate, are refused; a whole one is kept
        val dialog = route.supportFragmentManager.fragments.filterIsInstance<app.dialog2.CarDisplacementDialog>().single()
        tap(dialog.viewBinding.btConfirm)
        assertEquals("请输入车牌号码", toast())
        tap(dialog.viewBinding.carLicense)
        val plate = reach(route, LicenseEditActivity::class.java)
        tap(item(plate.viewBinding.recyclerView, 0)) // the province
        repeat(2) { tap(item(plate.viewBinding.recyclerView, 1)) }
        tap(plate.viewBinding.btnComplete)
        assertEquals(plate.getString(R.string.tip_car_license_invalid), toast())
        assertFalse(plate.isFinishing)
        repeat(4) { tap(item(plate.viewBinding.recyclerView, 2)) }
        tap(plate.viewBinding.btnComplete)
        assertTrue(plate.isFinishing)
        assertEquals(7, BreakthroughApp.SP2.getString("car_license", "")!!.length)

        // travel type 0 (car) plans only with the map licence, which the server refuses
        ShadowToast.reset()
        type(dialog.viewBinding.etDisplacement, "1.6")
        tap(dialog.viewBinding.btConfirm)
        assertTrue(toast().toString(), until { toast() == route.getString(R.string.error_connect_timeout) })

        // the route sent to the car: the server gets the navigation with its start and end
        tap(route.findViewById(R.id.tv_vehicle_machine))
        val sent = sentToCar()
        assertEquals("故宫", sent["toName"].asString)
        assertEquals("39.9087", sent["fromLat"].asString)
        // navigation on the phone starts the guidance screen (its AMapNaviView needs the native engine: not created here)
        tap(route.findViewById(R.id.tv_mobile))
        assertEquals(NaviActivity::class.java.name, shadowOf(route).nextStartedActivity.component!!.className)
    }

    @Test
    fun routeByCarWithAViaPointIsSentToTheCar() {
        seedHistory(tip("B000A83M61", "北京西站", 39.8946, 116.3220, "莲花池东路"))
        val route = routeHome("13800000401")
        // by car the route is planned without the licence check, by the navigation engine
        tap(route.viewBinding.mapSearchView.findViewById(R.id.rb_car))
        assertEquals(1, BreakthroughApp.prefs2.getInt("travel_type", 0))
        // a via point: the blank row between my location and the destination takes a point from the history
        tap(route.viewBinding.mapSearchView.findViewById(R.id.iv_add))
        val points = reach(route, SearchLocationActivity::class.java)
        item(points.viewBinding.ryPoint, 1)
        val history = points.supportFragmentManager.fragments.filterIsInstance<SearchLocationFragment>().single()
        tap(item(history.viewBinding.historyListView, 0))
        tap(points.viewBinding.tvComplete)
        assertTrue(points.isFinishing)
        shadowOf(route).receiveResult(points.intent, Activity.RESULT_OK, shadowOf(points).resultIntent)
        assertEquals("经1地,北京西站,", route.viewBinding.mapSearchView.findViewById<TextView>(R.id.tv_point).text.toString())
        // the route (by the navigation engine's stand-in: straight legs, 6.6 + 6.9 km at 60 km/h) is shown
        val plan = route.viewBinding.mapInfoView.findViewById<RecyclerView>(R.id.ry_plan)
        assertTrue(until { plan.adapter?.itemCount == 1 })
        assertEquals(listOf("13分钟", "13公里"), texts(item(plan, 0)).take(2))
        // the route goes to the car with its via point
        tap(route.findViewById(R.id.tv_vehicle_machine))
        val sent = sentToCar()
        assertEquals("故宫", sent["toName"].asString)
        assertEquals("0", sent["navigationType"].asString)
        val via = JsonParser.parseString(sent["passLonLats"].asString).asJsonArray.single().asJsonObject
        assertEquals(39.8946, via["lat"].asDouble, 1e-4)
        // navigation on the phone along the route reaches the destination: guidance stops, the screen closes 5 s later
        tap(route.viewBinding.mapInfoView.findViewById(R.id.tv_mobile))
        val navi = reach(route, NaviActivity::class.java)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertFalse(navi.isFinishing)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertTrue(navi.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun handcartNavigationScansTheCarsCodeAndCasts() {
        val route = routeHome("13800000411", "860000000000083")
        // the phone: Wi-Fi and location on, no battery optimisation for the app, its permissions granted
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        app.getSystemService(WifiManager::class.java).isWifiEnabled = true
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.NEARBY_WIFI_DEVICES,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // the car's screen shows its code, which the camera sees
        System.setProperty("scan.image", codeImage("DIRECT-tp-car-4821"))
        tap(route.findViewById(R.id.tv_handcart))
        val scan = reach(route, ScanCodeActivity::class.java)
        assertTrue(until { scan.isFinishing })
        assertEquals("DIRECT-tp-car-4821", prefs().getString("device_name", ""))
        shadowOf(app).clearStartedServices()
        shadowOf(route).receiveResult(scan.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, route.viewBinding.mapScreenView.visibility)
        val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(started.toString(), WifiP2pService::class.java.name in started)
    }

    @Test
    fun emptySearchKeywordIsRefused() {
        val home = mapHome("13800000391")
        tap(home.viewBinding.titleBar.tvSearch)
        val search = reach(home, SearchMapActivity::class.java)
        tap(search.viewBinding.searchResult)
        assertEquals("请输入搜索内容", toast())
    }

    @Test
    fun typedSuggestionsSetTheHomeAndBuildTheHistory() {
        val home = mapHome("13800002801")
        BreakthroughApp.setLocation(AMapLocation("test").apply { latitude = 39.9087; longitude = 116.3975 })
        tap(home.viewBinding.titleBar.tvSearch)
        val search = reach(home, SearchMapActivity::class.java)
        tap(search.historyFragment!!.viewBinding.tvFavorites)
        val favorites = reach(search, FavoritesActivity::class.java)
        tap(favorites.viewBinding.homeContentText)
        val setAddress = reach(favorites, SetAddressActivity::class.java)
        // the typed name's suggestions (the points that hold it); one is the home
        type(setAddress.viewBinding.tvSearch, "故宫")
        val tips = setAddress.supportFragmentManager.fragments.filterIsInstance<SearchListFragment>().single()
        assertTrue(until { (tips.viewBinding.poiListView.adapter as SearchTipAdapter).data.size == 1 })
        assertTrue(texts(item(tips.viewBinding.poiListView, 0)).contains("故宫博物院"))
        tap(item(tips.viewBinding.poiListView, 0))
        shadowOf(favorites).receiveResult(setAddress.intent, Activity.RESULT_OK, shadowOf(setAddress).resultIntent)
        assertTrue(until { call("map/getFavoriteAddressList?token=$token").contains("\"name\":\"故宫博物院\"") })
        // the pick is in the history of the next search
        tap(home.viewBinding.titleBar.tvSearch)
        val again = reach(home, SearchMapActivity::class.java)
        assertTrue(texts(item(again.historyFragment!!.viewBinding.ryHistoryList, 0)).contains("故宫博物院"))
    }

    @Test
    fun aPointPickedOnTheMapComesBackWithItsName() {
        System.setProperty("phone.location", "39.9087,116.3975")
        val route = routeHome("13800002803")
        tap(route.viewBinding.mapSearchView.findViewById<View>(R.id.et_destination_location))
        val search = reach(route, SearchLocationActivity::class.java)
        val start = search.supportFragmentManager.fragments.filterIsInstance<SearchLocationFragment>().single()
        tap(start.viewBinding.pointText)
        val pick = reach(search, MapGetPointActivity::class.java)
        // the phone's fix moves the map there; the point where it settles is named (the nearest given point)
        assertTrue(until { pick.viewBinding.tvAddress.text.isNotEmpty() })
        assertEquals("北京市东城区东长安街天安门", pick.viewBinding.tvAddress.text.toString())
        tap(pick.viewBinding.btnSave)
        // it comes back to the route's search as the destination, named and at the camera's point
        shadowOf(search).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(pick).resultIntent)
        assertTrue(search.isFinishing)
        val end = shadowOf(search).resultIntent.getParcelableExtra<Tip>("intent_end_tip")!!
        assertEquals("北京市东城区东长安街天安门", end.name)
        assertEquals(39.9087, end.point.latitude, 1e-6)
        System.clearProperty("phone.location")
    }

    private fun mapHome(phone: String, serial: String = "860000000000001"): HomeMapActivity {
        this.phone = phone
        token = AppRun.session(phone)
        return MapRun.mapHome(phone, token, serial)
    }

    /**
     * Route planning to the home address saved earlier, from the favourites, with the phone's position; the car
     * [serial] decides the car options shown (an 88/98 takes the route sent to it, an M2-family camera the handcart).
     */
    private fun routeHome(phone: String, serial: String = "860000000000098"): RoutePlanActivity {
        val home = mapHome(phone, serial)
        // the phone's position (the location SDK has no fix here) and a home address saved earlier
        BreakthroughApp.setLocation(AMapLocation("test").apply { latitude = 39.9087; longitude = 116.3975; address = "东城区" })
        call("map/addFavoriteAddress?token=$token&lon=116.3972&lat=39.9163&name=%E6%95%85%E5%AE%AB&address=x&type=1")
        tap(home.viewBinding.titleBar.tvSearch)
        val search = reach(home, SearchMapActivity::class.java)
        tap(search.historyFragment!!.viewBinding.tvFavorites)
        val favorites = reach(search, FavoritesActivity::class.java)
        assertTrue(until { favorites.viewBinding.homeContentText.text.toString() == "故宫" })
        tap(favorites.viewBinding.homeContentText)
        return reach(favorites, RoutePlanActivity::class.java)
    }

    /** The navigation this account sent to the car. */
    private fun sentToCar(): com.google.gson.JsonObject {
        val mine = { AppServer.received("map/navigation").map { it.asJsonObject }.filter { it["phone"].asString == phone } }
        assertTrue(until { mine().size == 1 })
        return mine()[0]
    }

    /** A PNG of a QR code holding text. */
    private fun codeImage(text: String): String {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val image = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        for (x in 0 until 240) for (y in 0 until 240) image.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        val file = File.createTempFile("code", ".png")
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }
}

/** Steps of the map and team job tests. */
internal object MapRun {
    /** Binds the car [serial] (its features have the map) and opens the map from the hub's map button. */
    fun mapHome(phone: String, token: String, serial: String = "860000000000001"): HomeMapActivity {
        // the phone has let the app use its location
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
            .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        call("device/bindCarDevice?token=$token&deviceSerialNumber=$serial&devicePassword=123456")
        return openMap(AppRun.startSignedIn(phone))
    }

    /** The hub's map button, shown once the bound car's features have the map, opens the map. */
    fun openMap(main: MainActivity): HomeMapActivity {
        assertTrue(until { BreakthroughApp.appState.deviceFeature != null && main.viewBinding.ivTab.visibility == View.VISIBLE })
        tap(main.viewBinding.ivTab)
        return reach(main, HomeMapActivity::class.java)
    }

    /** What an earlier search left in the history. */
    fun seedHistory(vararg tips: Tip) {
        prefs().edit().putString("search_history", JsonUtils.toJson(tips.toList())).apply()
    }

    fun tip(id: String, name: String, lat: Double, lon: Double, address: String) = Tip().apply {
        setID(id)
        this.name = name
        setPostion(LatLonPoint(lat, lon))
        this.address = address
    }

    /** The row at position, as the list lays it out once its updates are done (scrolled to, as a user would). */
    fun item(list: RecyclerView, position: Int): View {
        var holder: RecyclerView.ViewHolder? = null
        until {
            holder = list.findViewHolderForAdapterPosition(position)
            if (holder == null) list.scrollToPosition(position)
            holder != null && !list.hasPendingAdapterUpdates()
        }
        return holder!!.itemView
    }

    fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else emptyList()

    fun toast(): String? {
        ShadowLooper.idleMainLooper()
        val t = ShadowToast.getLatestToast() ?: return null
        return ShadowToast.getTextOfLatestToast()?.toString()?.takeIf { it.isNotEmpty() } ?: t.view?.let { texts(it).firstOrNull() }
    }

    fun until(ms: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Presses the positive button of the dialog shown last. */
    fun confirm() {
        ShadowLooper.idleMainLooper()
        when (val d = org.robolectric.shadows.ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> AppRun.tap(d.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
            is android.app.AlertDialog -> AppRun.tap(d.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        }
        ShadowLooper.idleMainLooper()
    }
}
