/*
 * Runs a navigation screen around an AMapNaviView, acting as both navigation and view listener for
 * a session started through NaviHelper. Callbacks store the latest location and NaviInfo, which a
 * three-second Rx interval packs into one reused TeamProtocolReport and posts on EventBus during
 * team navigation. EventBus subscriptions redraw team member markers and a warning ticker, offer a
 * destination change, and cancel, schedule or run release or switch orientation. A Timer refreshes
 * a live temperature every five minutes, while altitude, temperature, service area and portrait
 * clock overlays hide during cross views or show mode 3. release tears down once and blocks later
 * resumes.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextClock
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.AMapNaviViewOptions
import com.amap.api.navi.AmapPageType
import com.amap.api.navi.enums.MapStyle
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviPathSituationInfo
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.Member
import com.valtelio.breakthrough.pojo.TeamDestination
import com.valtelio.breakthrough.pojo.TeamProtocolReport
import com.valtelio.breakthrough.pojo.TeamProtocolResult
import com.valtelio.breakthrough.widgets.MapDestinationView
import app.map.ui.ServiceAreaAdapter
import app.navi.NaviHelper
import app.settings2.ReverseGeocoder
import app.settings2.DateUtils
import app.event.Event
import event.AppEventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import base.BaseActivity2

class NavigationActivity : BaseActivity2(), AMapNaviListener, AMapNaviViewListener {

    /**
     * Set by the first release call; makes release a no-op afterwards and stops onResume from
     * resuming the view or restarting updates.
     */
    private var released = false
    private lateinit var naviManager: NaviHelper
    private var naviView: AMapNaviView? = null
    private lateinit var serviceAreaAdapter: ServiceAreaAdapter

    /**
     * Backing list handed to serviceAreaAdapter; onServiceAreaUpdate refills this same instance
     * instead of replacing it.
     */
    private val serviceAreas = arrayListOf<AMapServiceAreaInfo>()
    private var altitudeView: TextView? = null
    private var serviceList: RecyclerView? = null
    private var altitudeLayout: ConstraintLayout? = null
    private var tempLayout: ConstraintLayout? = null
    private var tempView: TextView? = null

    private var naviLayout: ConstraintLayout? = null
    private var clockView: TextClock? = null
    private var dialogLayout: FrameLayout? = null
    private var negativeButton: TextView? = null
    private var positiveButton: TextView? = null
    private var loadingLayout: LinearLayout? = null
    private var warningView: TextView? = null

    /**
     * True between showCross/showModeCross and their hide counterparts, so onNaviViewShowMode
     * keeps overlays hidden while a cross view is up.
     */
    private var crossShowing = false
    /**
     * Comes from the device_is_land preference or a code-4 screen event; picks overlay sizes, the
     * zoom option and whether the clock is toggled along with the overlays.
     */
    private var landscape = true

    /**
     * Runs on the Timer's own thread, not the main thread.
     */
    private val weatherTask = object : TimerTask() {
        override fun run() {
            refreshCity()
        }
    }

    /**
     * Last non-null location and NaviInfo from the navigation callbacks; the report interval reads
     * both, and a tick before the first location posts nothing.
     */
    private var lastLocation: AMapNaviLocation? = null
    private var locationDisposable: Disposable? = null
    private var naviInfo: NaviInfo? = null
    /**
     * Markers and warning texts from the latest TeamProtocolResult; both are cleared and rebuilt
     * on every result.
     */
    private val markers = arrayListOf<Marker>()
    private val warnings = arrayListOf<String>()

    /**
     * A single report instance is mutated and posted on every tick, so each subscriber receives
     * the same object.
     */
    private val report = TeamProtocolReport()
    private val timer = Timer()
    /**
     * Main-thread handler used only for releaseRunnable, so onEventScreen can remove a pending
     * release before it runs.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val releaseRunnable = Runnable { release() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_navi_cast)
        // Registering here makes the three @Subscribe methods live from creation until release
        // unregisters them.
        EventBus.getDefault().register(this)
        naviView = findViewById(R.id.mapView)
        // The AMapNaviView needs its lifecycle forwarded: onCreate here, onResume in onResume,
        // onPause and onDestroy in release.
        naviView?.onCreate(savedInstanceState)
        naviView?.setAMapNaviViewListener(this)

        naviManager = NaviHelper.getInstance()
        // This activity is passed as the navigation listener, so the AMapNaviListener overrides
        // below receive the helper's callbacks; startSimulation is called right after init.
        naviManager.init(BreakthroughApp.context2, this)
        naviManager.startSimulation()

        serviceList = findViewById(R.id.ry_service)
        altitudeView = findViewById(R.id.tv_altitude)
        altitudeLayout = findViewById(R.id.layoutAltitude)
        tempLayout = findViewById(R.id.layoutTemp)
        tempView = findViewById(R.id.tvTemp)
        serviceAreaAdapter = ServiceAreaAdapter(R.layout.view_service_info, serviceAreas)
        serviceList?.adapter = serviceAreaAdapter

        dialogLayout = findViewById(R.id.fl_dialog)
        negativeButton = findViewById(R.id.tv_negative)
        positiveButton = findViewById(R.id.tv_positive)
        loadingLayout = findViewById(R.id.ll_loading)

        negativeButton?.setOnClickListener {
            dialogLayout?.visibility = View.GONE
        }
        // Confirming shows the loading layout and posts the close event one second later through a
        // fresh main-thread Handler, not the shared handler, so onEventScreen cannot cancel it.
        positiveButton?.setOnClickListener {
            loadingLayout?.visibility = View.VISIBLE
            dialogLayout?.visibility = View.GONE
            Handler(Looper.getMainLooper()).postDelayed({ postCloseEvent() }, 1000)
        }

        warningView = findViewById(R.id.tv_warning)

        // Defaults to landscape when the preference is absent.
        landscape = BreakthroughApp.prefs2.getBoolean("device_is_land", true)
        applyLayout(landscape)
        naviLayout = findViewById(R.id.cl_navi)

        // One of two clock layouts is picked by the orientation flag and added only if it inflates
        // to a TextClock; the null check keeps a second clock from being added, and any inflation
        // failure is swallowed so the screen still opens without a clock.
        try {
            if (clockView == null) {
                val clock = if (!landscape) {
                    LayoutInflater.from(BreakthroughApp.context2)
                        .inflate(R.layout.view_navi_clock_land, naviLayout, false)
                } else {
                    LayoutInflater.from(BreakthroughApp.context2)
                        .inflate(R.layout.view_navi_clock, naviLayout, false)
                }
                if (clock is TextClock) {
                    clockView = clock
                    naviLayout?.addView(clock)
                }
            }
        } catch (_: java.lang.Exception) { }

        // Period is 1000 * 60 * 5 = 300000 ms, and the first refresh runs immediately.
        timer.schedule(weatherTask, 0, 1000L * 60 * 5)
    }

    /**
     * Landscape uses a 58 dp square box with a 195 dp start margin and 170 dp top margin, portrait
     * a 60 dp box at 13 dp and 290 dp; the temperature box shares size and start margin but always
     * gets a 10 dp top margin. Params are reassigned so the change applies, and boxes whose params
     * are not ConstraintLayout params are left alone.
     */
    private fun applyLayout(landscape: Boolean) {
        this.landscape = landscape
        val altBoxW = if (landscape) 58 else 60
        val startMargin = if (landscape) 195 else 13
        val topMargin = if (landscape) 170 else 290

        altitudeLayout?.let {
            val lp = it.layoutParams as? ConstraintLayout.LayoutParams
            if (lp != null) {
                lp.width = dpToPx(it, altBoxW)
                lp.height = dpToPx(it, altBoxW)
                lp.marginStart = dpToPx(it, startMargin)
                lp.topMargin = dpToPx(it, topMargin)
                it.layoutParams = lp
            }
        }
        tempLayout?.let {
            val lp = it.layoutParams as? ConstraintLayout.LayoutParams
            if (lp != null) {
                lp.width = dpToPx(it, altBoxW)
                lp.height = dpToPx(it, altBoxW)
                lp.marginStart = dpToPx(it, startMargin)
                lp.topMargin = dpToPx(it, 10)
                it.layoutParams = lp
            }
        }
        naviLayout?.requestLayout()
    }

    /**
     * Nothing is resumed after release, since the view has already been destroyed; otherwise
     * options are reapplied on every resume and the report interval restarts.
     */
    override fun onResume() {
        super.onResume()
        if (released) return
        applyViewOptions()
        naviView?.onResume()
        startLocationUpdates()
    }

    /**
     * Disposes any earlier subscription first so repeated resumes never stack intervals. Only team
     * navigation starts one: the first tick comes after 1 s, then every 3 s, delivered on the main
     * thread.
     */
    private fun startLocationUpdates() {
        locationDisposable?.dispose()
        if (RoutePlanActivity.isTeamNavigation()) {
            locationDisposable = Observable.interval(1, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    lastLocation?.let {
                        report.lat = it.coord.latitude.toFloat()
                        report.lon = it.coord.longitude.toFloat()
                        report.speed = it.speed
                        report.time = DateUtils.formatNow(DateUtils.dateFormat("yyyyMMddHHmmss"))

                        // pathRetainDistance is divided by 1000 and rounded half-up to two
                        // decimals, e.g. 12345 gives 12.35; -1 marks a missing NaviInfo or a
                        // failed conversion.
                        val distance = try {
                            naviInfo?.pathRetainDistance?.let {
                                BigDecimal(it)
                                    .divide(BigDecimal(1000), 2, RoundingMode.HALF_UP)
                                    .toFloat()
                            } ?: -1f
                        } catch (e: Exception) {
                            e.printStackTrace()
                            -1f
                        }
                        report.distance = distance

                        // Stays null when no NaviInfo has arrived yet.
                        report.retainTime = naviInfo?.pathRetainTime
                        EventBus.getDefault().post(report)
                    }
                }
        }
    }

    /**
     * Options are rebuilt from preferences each time, so changed day/night or face_mode settings
     * apply on the next resume.
     */
    private fun applyViewOptions() {
        val viewOptions = createViewOptions()
        naviView?.let {
            it.setViewOptions(viewOptions)
            it.setShowTrafficLightView(true)
            it.setShowTrafficLightView(true)
            it.setNaviMode(BreakthroughApp.prefs2.getInt("face_mode", 0))
        }
    }

    private fun createViewOptions(): AMapNaviViewOptions {
        val options = AMapNaviViewOptions()
        // Preference value 0 maps to AUTO, 2 to NIGHT, and every other value, including 1, to DAY.
        val dayNightMode =
            BreakthroughApp.prefs2.getInt("day_night_mode", 0)
        options.setMapStyle(
            when (dayNightMode) {
                0 -> MapStyle.AUTO
                2 -> MapStyle.NIGHT
                else -> MapStyle.DAY
            },
            "",
        )
        options.setCompassEnabled(false)
        options.setAutoDrawRoute(true)
        options.setAfterRouteAutoGray(true)
        options.setSettingMenuEnabled(false)
        options.setLaneInfoShow(true)
        options.setRealCrossDisplayShow(true)
        options.setLayoutVisible(true)
        options.setAutoLockCar(true)
        options.setTrafficLine(false)
        options.setCompassEnabled(false)
        // Zoom 16 is set only in portrait; landscape keeps the view's default zoom.
        if (!landscape) options.setZoom(16)
        return options
    }

    /**
     * Called only from the exit dialog's confirm button, one second after the click.
     */
    private fun postCloseEvent() {
        AppEventBus.post(Event(3, 0))
    }

    /**
     * Cross views cover the overlays, so they are hidden and crossShowing is set; the clock is
     * only touched in portrait.
     */
    override fun showCross(p0: AMapNaviCross?) {
        crossShowing = true
        altitudeLayout?.visibility = View.GONE
        tempLayout?.visibility = View.GONE
        serviceList?.visibility = View.GONE
        if (!landscape) clockView?.visibility = View.GONE
    }

    override fun hideCross() {
        crossShowing = false
        altitudeLayout?.visibility = View.VISIBLE
        tempLayout?.visibility = View.VISIBLE
        serviceList?.visibility = View.VISIBLE
        if (!landscape) clockView?.visibility = View.VISIBLE
    }

    /**
     * Model crosses use the same hide/restore pair as ordinary crosses and share the same
     * crossShowing flag.
     */
    override fun showModeCross(amapModelCross: AMapModelCross?) {
        crossShowing = true
        altitudeLayout?.visibility = View.GONE
        tempLayout?.visibility = View.GONE
        serviceList?.visibility = View.GONE
        if (!landscape) clockView?.visibility = View.GONE
    }

    override fun hideModeCross() {
        crossShowing = false
        altitudeLayout?.visibility = View.VISIBLE
        tempLayout?.visibility = View.VISIBLE
        serviceList?.visibility = View.VISIBLE
        if (!landscape) clockView?.visibility = View.VISIBLE
    }

    /**
     * The empty overrides satisfy the two listener interfaces; their events have no effect here.
     */
    override fun showLaneInfo(laneInfo: AMapLaneInfo) {}
    override fun showLaneInfo(laneInfos: Array<out AMapLaneInfo>?, laneBackgroundInfo: ByteArray?, laneRecommendedInfo: ByteArray?) {}
    override fun hideLaneInfo() {}
    override fun notifyParallelRoad(status: Int) {}
    override fun OnUpdateTrafficFacility(facilityInfo: AMapNaviTrafficFacilityInfo) {}
    override fun OnUpdateTrafficFacility(facilityInfos: Array<out AMapNaviTrafficFacilityInfo>?) {}
    override fun onUpdatePathSituation(infos: Array<out AMapNaviPathSituationInfo>?) {}
    override fun onInitNaviSuccess() {}
    override fun onCalculateRouteFailure(p0: Int) {}
    override fun onCalculateRouteSuccess(p0: AMapCalcRouteResult?) {}
    /**
     * Altitude is truncated toward zero, e.g. 123.9 shows 123; a null location shows 0 but keeps
     * the previous lastLocation, so reports keep sending the last known position.
     */
    override fun onLocationChange(location: AMapNaviLocation?) {
        altitudeView?.text = "${location?.altitude?.toInt() ?: 0}米"
        if (location != null) lastLocation = location
    }
    override fun onInitNaviFailure() {}
    override fun onStartNavi(type: Int) {}
    /**
     * Null updates are ignored, keeping the last NaviInfo for reported distance and time.
     */
    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {
        naviInfo?.let { this.naviInfo = it }
    }
    /**
     * Overlays hide for show mode 3 or while a cross is showing, and reappear for any other mode
     * once no cross is up.
     */
    override fun onNaviViewShowMode(mode: Int) {
        if (mode == 3 || crossShowing) {
            altitudeLayout?.visibility = View.GONE
            tempLayout?.visibility = View.GONE
            serviceList?.visibility = View.GONE
            if (!landscape) clockView?.visibility = View.GONE
        } else {
            altitudeLayout?.visibility = View.VISIBLE
            tempLayout?.visibility = View.VISIBLE
            serviceList?.visibility = View.VISIBLE
            if (!landscape) clockView?.visibility = View.VISIBLE
        }
    }
    override fun onReCalculateRouteForYaw() {}
    override fun onReCalculateRouteForTrafficJam() {}
    override fun onArrivedWayPoint(p0: Int) {}
    override fun onGpsOpenStatus(p0: Boolean) {}
    override fun onNaviSetting() {}
    override fun onNaviCancel() {}
    /**
     * Arrival only stops navigation; the activity stays open, and release later calls stopNavi
     * again.
     */
    override fun onArriveDestination() {
        naviManager.stopNavi()
    }
    override fun onCalculateRouteFailure(p0: AMapCalcRouteResult?) {}
    override fun onCalculateRouteSuccess(p0: IntArray?) {}
    override fun onNaviMapMode(isLock: Int) {}
    override fun onNaviRouteNotify(data: AMapNaviRouteNotifyData?) {}
    override fun onGpsSignalWeak(isWeak: Boolean) {}
    override fun updateIntervalCameraInfo(aMapNaviCameraInfo: AMapNaviCameraInfo?, aMapNaviCameraInfo1: AMapNaviCameraInfo?, i: Int) {}
    override fun updateCameraInfo(aMapNaviCameraInfos: Array<out AMapNaviCameraInfo>?) {}
    /**
     * A null array empties the list; notifyDataSetChanged redraws every row on each update.
     */
    override fun onServiceAreaUpdate(infos: Array<out AMapServiceAreaInfo>?) {
        serviceAreas.clear()
        if (infos != null) {
            serviceAreas.addAll(infos)
        }
        serviceAreaAdapter.notifyDataSetChanged()
    }
    override fun onNaviTurnClick() {}
    override fun onNextRoadClick() {}
    override fun onScanViewButtonClick() {}
    override fun onLockMap(isLock: Boolean) {}
    /**
     * Opens the exit confirmation dialog and returns true; the dialog buttons then decide whether
     * to close.
     */
    override fun onNaviBackClick(): Boolean {
        dialogLayout?.visibility = View.VISIBLE
        return true
    }
    override fun onNaviViewLoaded() {}
    override fun onGetNavigationText(p0: Int, p1: String?) {}
    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat?) {}
    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo?) {}
    override fun onStrategyChanged(p0: Int) {}
    override fun onTrafficStatusUpdate() {}
    override fun onGetNavigationText(p0: String?) {}
    override fun onEndEmulatorNavi() {}
    override fun onStopSpeaking() {}
    override fun onMapTypeChanged(p0: Int) {}
    override fun onPlayRing(p0: Int) {}
    override fun onAMapNaviViewExit() {}
    override fun onViewTypeChanged(p0: AmapPageType?) {}
    override fun onDayAndNightModeChanged(p0: Int) {}
    override fun onBroadcastModeChanged(p0: Int) {}
    override fun onControlMusicVolumeModeChanged(p0: Int) {}
    override fun onScaleAutoChanged(p0: Boolean) {}
    override fun onEagleChanged(p0: Boolean) {}
    override fun onListenToVoiceDuringCallChanged(p0: Boolean) {}

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 58 dp at density 1.5 gives 87
     * + 0.5 = 87.5, which becomes 87.
     */
    private fun dpToPx(view: View, dp: Int): Int {
        val density = view.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * release runs before super.onDestroy; if a scheduled or event-driven release already ran,
     * this call returns at once.
     */
    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    /**
     * Reached from onDestroy, the delayed releaseRunnable and screen event 3, so the flag turns
     * later calls into no-ops. A cancelled Timer cannot be scheduled again, so weather refresh
     * stops for good for this instance, and EventBus is unregistered only if still registered.
     */
    private fun release() {
        if (released) return
        released = true
        locationDisposable?.dispose()
        locationDisposable = null
        naviView?.onPause()
        naviView?.onDestroy()
        naviManager.stopNavi()
        timer.cancel()
        try { naviLayout?.removeView(clockView) } catch (_: Exception) {}
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Uses the app-wide last location; without it nothing happens until the next timer tick. A
     * known city goes straight to loadWeather, otherwise it is looked up by reverse geocoding
     * first.
     */
    private fun refreshCity() {
        val location = BreakthroughApp.location ?: return
        val city = location.city
        if (city.isNullOrEmpty()) {
            reverseGeocoder(location)
        } else {
            loadWeather(city)
        }
    }

    private fun reverseGeocoder(location: AMapLocation) {
        ReverseGeocoder.getInstance().reverseGeocode(
            BreakthroughApp.context2,
            location.latitude,
            location.longitude,
            object : ReverseGeocoder.ReverseGeocodeListener {
                // Null results and empty city names are dropped, leaving the temperature text
                // unchanged.
                override fun onRegeocodeResult(result: RegeocodeResult?) {
                    if (result != null) {
                        val addressName = result.regeocodeAddress.city
                        if (!addressName.isNullOrEmpty()) loadWeather(addressName)
                    }
                }
            },
        )
    }

    /**
     * Starts an asynchronous live weather query for the city; only result code 1000 updates
     * tempView, as the temperature followed by a degree sign, and forecast results are ignored.
     */
    private fun loadWeather(city: String) {
        val query = WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE)
        val weatherSearch = WeatherSearch(BreakthroughApp.context2)
        weatherSearch.setOnWeatherSearchListener(object : WeatherSearch.OnWeatherSearchListener {
            override fun onWeatherLiveSearched(localWeatherLiveResult: LocalWeatherLiveResult?, rCode: Int) {
                if (rCode == 1000) {
                    LogUtils.d(">>>>>>>>>>>>>>>>>>>搜索成功")
                    localWeatherLiveResult?.run {
                        val temperature = "${liveResult.temperature}℃"
                        LogUtils.d(">>>>>>>>>>>>>>>>>>>>>当前温度为:" + temperature)
                        tempView?.text = temperature
                    }
                }
            }
            override fun onWeatherForecastSearched(localWeatherForecastResult: LocalWeatherForecastResult?, i: Int) {}
        })
        weatherSearch.setQuery(query)
        weatherSearch.searchWeatherAsyn()
    }

    // 1 cancels a pending release, 2 schedules one, 3 releases at once, 4 switches the layout orientation
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventScreen(event: Event) {
        when (event.code) {
            1 -> {
                handler.removeCallbacks(releaseRunnable)
            }
            2 -> {
                // The pending release is removed first so only one delayed release is outstanding,
                // running 1200 ms after the latest code-2 event.
                handler.removeCallbacks(releaseRunnable)
                handler.postDelayed(releaseRunnable, 1200)
            }
            3 -> {
                handler.removeCallbacks(releaseRunnable)
                release()
            }
            4 -> {
                // Non-Boolean data is ignored.
                val land = event.data as? Boolean ?: return
                applyLayout(land)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventTeamProtocolResult(teamProtocolResult: TeamProtocolResult) {
        LogUtils.i("导航界面收到信息" + teamProtocolResult)

        // Without a map nothing changes, so the old markers stay on screen.
        val aMap = naviView?.map ?: return

        // Old markers are removed from the map before the list is cleared, so each result fully
        // replaces the previous set.
        markers.forEach { it.remove() }
        markers.clear()
        warnings.clear()

        teamProtocolResult.members?.forEach { it: Member ->
            val lat = it.lat
            val lon = it.lon
            // Members lacking coordinates, or marked as receiver, get no marker and add no
            // warning.
            if (lat != null && lon != null && it.isReceiver != true) {
                val latLng = LatLng(lat.toDouble(), lon.toDouble())
                // A fresh item view is inflated per member and rendered into the marker icon via
                // fromView, so its texts and visibilities must all be set before addMarker.
                val holder = LayoutInflater.from(BreakthroughApp.context2)
                    .inflate(R.layout.view_team_riders_item, null)
                val nameView: TextView = holder.findViewById(R.id.tv_mark_name)
                val titleHolder: LinearLayout = holder.findViewById(R.id.ll_title)
                val teamName: TextView = holder.findViewById(R.id.tv_team_name)
                val teamDistance: TextView = holder.findViewById(R.id.tv_team_distance)
                val markerLayout: FrameLayout = holder.findViewById(R.id.fl_marker)
                val roleView: TextView = holder.findViewById(R.id.tv_team_role)
                val warningTv: TextView = holder.findViewById(R.id.tv_team_warning)
                titleHolder.visibility = View.VISIBLE
                val timeView: TextView = holder.findViewById(R.id.tv_team_remain_time)
                val name = it.name
                // Names longer than four characters show only their last four, e.g. ABCDEFG shows
                // DEFG; teamName always gets the full name.
                nameView.text = if (!name.isNullOrEmpty() && name.length > 4) {
                    name.takeLast(4)
                } else {
                    name.toString()
                }
                teamName.text = name
                val distance = it.distance
                // Values of at least 1 are shown with two decimals; smaller ones are multiplied by
                // 1000, e.g. 0.5 shows 500.0, each with its own unit suffix.
                if (distance != null) {
                    if (distance.toFloat() >= 1.0f) {
                        teamDistance?.text = String.format("%.2f", distance) + "公里"
                    } else {
                        teamDistance?.text = "${distance.toFloat() * 1000}米"
                    }
                }
                // A null or negative distance hides the field, even when a negative value was
                // given text above.
                if (distance != null && distance >= 0f) {
                    teamDistance?.visibility = View.VISIBLE
                } else {
                    teamDistance?.visibility = View.GONE
                }

                if (it.role.isNullOrEmpty()) {
                    roleView.visibility = View.GONE
                } else {
                    roleView.visibility = View.VISIBLE
                    roleView.text = it.role
                }

                val retainTime = it.retainTime
                // A null or negative retainTime hides the time line.
                if (retainTime != null && retainTime >= 0) {
                    timeView.visibility = View.VISIBLE
                    timeView.text = DateUtils.formatRemainingTime(retainTime)
                } else {
                    timeView.visibility = View.GONE
                }

                // A warning switches the marker background to the other drawable and shows the
                // warning text on the marker.
                if (it.warning.isNullOrEmpty()) {
                    markerLayout.background = androidx.core.content.ContextCompat.getDrawable(BreakthroughApp.context2, R.mipmap.team_riders)
                    warningTv.visibility = View.GONE
                } else {
                    markerLayout.background = androidx.core.content.ContextCompat.getDrawable(BreakthroughApp.context2, R.mipmap.team_end)
                    warningTv.visibility = View.VISIBLE
                    warningTv.text = it.warning
                }
                val marker = aMap.addMarker(MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(holder)).title(it.name))
                markers.add(marker)

                // Only warnings from named members reach the ticker, as the name directly followed
                // by the warning text.
                if (!it.warning.isNullOrEmpty() && !it.name.isNullOrEmpty()) {
                    warnings.add("${it.name}${it.warning}")
                }
            }
        }


        // isSelected is set because a TextView only runs a marquee while selected; all warnings
        // are joined with commas.
        if (warnings.isEmpty()) {
            warningView?.visibility = View.GONE
        } else {
            warningView?.visibility = View.VISIBLE
            warningView?.isSelected = true
            warningView?.text = warnings.joinToString(",")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventTeamDestination(teamDestination: TeamDestination) {
        LogUtils.i("更换目的地收到的消息" + teamDestination)
        // Looked up by id each time; if it is absent the event changes nothing visible and no
        // listener is set.
        val mapDestinationViews = findViewById<MapDestinationView>(R.id.map_destination)
        mapDestinationViews?.visibility = View.VISIBLE
        val destination: TextView? = mapDestinationViews?.findViewById(R.id.tv_destination_title)
        destination?.let {
            // The address is inserted into the map_destination_content format string.
            it.text = String.format(BreakthroughApp.context2.getString(R.string.map_destination_content), teamDestination.address)
        }

        // A new handler replaces the previous listener, so only the latest destination is
        // confirmed or cancelled.
        mapDestinationViews?.setListener(DestinationActionHandler(mapDestinationViews, teamDestination))
    }
}
