/*
 * Hosts the AMap turn-by-turn navigation view: onCreate starts navigation through the shared
 * NaviHelper, and the listener callbacks feed the on-screen panels. onLocationChange and
 * onNaviInfoUpdate cache the latest location and route progress. In team mode, an Rx interval
 * reads those caches every three seconds and posts a TeamProtocolReport over EventBus. Incoming
 * TeamProtocolResult and TeamDestination events redraw rider markers and a warning banner, or ask
 * the user to confirm a new destination. A Timer fetches live weather every five minutes, and the
 * crossing callbacks hide or restore the altitude, temperature and service panels through
 * crossShowing. onDestroy undoes all of this: it stops navigation, cancels the timer, disposes the
 * subscription and unregisters from EventBus.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import app.map.ui.ServiceAreaAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.ActivityNaviBinding
import app.navi.NaviHelper
import androidx.core.content.ContextCompat
import app.settings2.ReverseGeocoder
import app.settings2.DateUtils
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.AMapNaviViewOptions
import com.amap.api.navi.AmapPageType
import com.amap.api.navi.enums.AMapNaviViewShowMode
import com.amap.api.navi.enums.MapStyle
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.services.core.AMapException
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pojo.ChangeTeamDestination
import com.valtelio.breakthrough.pojo.TeamDestination
import com.valtelio.breakthrough.pojo.TeamProtocolReport
import com.valtelio.breakthrough.pojo.TeamProtocolResult
import com.valtelio.breakthrough.widgets.MapDestinationView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NaviActivity :
    BaseActivity<ActivityNaviBinding>(),
    AMapNaviListener,
    AMapNaviViewListener {

    /**
     * Assigned in onCreate before navigation starts; onArriveDestination and onDestroy both call
     * stopNavi on it, so neither may run before onCreate.
     */
    private lateinit var naviManager: NaviHelper
    /**
     * Taken from the binding in onCreate; onPause, onResume and onDestroy forward the map view's
     * lifecycle through it, and the team handler reads its map to place markers.
     */
    private var naviView: AMapNaviView? = null
    /**
     * Created in initViews; onServiceAreaUpdate calls notifyDataSetChanged on it, so that callback
     * must not arrive before initViews has run.
     */
    private lateinit var serviceAreaAdapter: ServiceAreaAdapter
    /**
     * The adapter receives this same list instance, so onServiceAreaUpdate changes it in place
     * rather than replacing it.
     */
    private val serviceAreas = ArrayList<AMapServiceAreaInfo>()
    /**
     * Set to true by showCross and showModeCross, and to false by hideCross and hideModeCross;
     * onNaviViewShowMode reads it to decide whether the panels may reappear.
     */
    private var crossShowing = false

    //  团队标记
    private var teamMode: Boolean? = false
    /**
     * Holds the last non-null route progress; the team report takes the remaining distance and
     * time from here.
     */
    private var naviInfo: NaviInfo? = null
    /**
     * Holds the last non-null location; team report ticks that arrive before the first location
     * are skipped.
     */
    private var naviLocation: AMapNaviLocation? = null
    /**
     * Assigned only when team mode is on, hence the null-safe dispose in onDestroy.
     */
    private var locationSubscription: Disposable? = null
    /**
     * Markers currently on the map. Each team result removes all of them before drawing new ones,
     * so riders are never duplicated.
     */
    private val teamMarkers = ArrayList<Marker>()
    /**
     * Rebuilt from scratch for each team result, then joined into the banner text.
     */
    private val warningTexts = ArrayList<String>()
    /**
     * One instance is mutated on every tick and posted again, so every subscriber receives the
     * same object each time.
     */
    private val teamReport = TeamProtocolReport()


    /**
     * 创建并配置AMapNaviViewOptions对象
     * 根据用户设置动态配置地图外观和显示元素
     */
    private fun createNaviViewOptions(): AMapNaviViewOptions {
        val options = AMapNaviViewOptions()

        // 根据设置选择地图样式
        val themeMode = myPreferences.getInt("day_night_mode", 0)
        // The day_night_mode preference maps 0 to AUTO and 2 to NIGHT; any other stored value,
        // including 1, falls through to DAY.
        val mapStyle = when (themeMode) {
            0 -> MapStyle.AUTO     // 自动切换
            2 -> MapStyle.NIGHT    // 夜间模式
            else -> MapStyle.DAY   // 白天模式
        }
        options.setMapStyle(mapStyle, "")

        // 关闭指南针
        options.isCompassEnabled = false

        // 自动绘制路线
        options.isAutoDrawRoute = true

        // 走过的路线置灰
        options.isAfterRouteAutoGray = true


        // 不显示设置按钮
        options.isSettingMenuEnabled = false

        // 绘制转向指示面板车道信息
        options.isLaneInfoShow = true

        // 绘制转向指示面板放大图
        options.isRealCrossDisplayShow = true

        // 导航界面显示其他View
        options.isLayoutVisible = true

        // 开启自车锁定
        options.isAutoLockCar = true

        // 关闭路况条
        options.isTrafficLine = false

        // 关闭指南针
        options.isCompassEnabled = false

        // A new options object is built on every call, so onResume picks up preference changes
        // each time the screen returns.
        return options
    }

    /**
     * Runs on the Timer's own background thread, not the main thread.
     */
    private val refreshTask = object : TimerTask() {
        override fun run() {
            fetchWeatherForLocation()
        }
    }
    /**
     * Scheduled in initViews and cancelled in onDestroy; once cancelled, a java.util.Timer cannot
     * take new tasks.
     */
    private val refreshTimer = Timer()

    /**
     * 获取当前定位,拿到城市信息
     *  如果城市信息为空,利用经纬度进行反向地理编码拿到城市信息
     */
    private fun fetchWeatherForLocation() {
        // Without a location nothing is queried, and the next attempt comes on the following
        // five-minute tick.
        val location = BreakthroughApp.getLocation() ?: return
        val city = location.city

        // 如果城市信息为空，使用地图反向地理编码
        if (city.isNullOrEmpty()) {
            // A null or empty city triggers reverse geocoding from the coordinates. A null result
            // or an empty geocoded city ends the attempt without a weather query.
            ReverseGeocoder.getInstance().reverseGeocode(this,
                location.latitude, location.longitude,
                object : ReverseGeocoder.ReverseGeocodeListener {
                    override fun onRegeocodeResult(result: RegeocodeResult?) {
                        if (result != null) {
                            val cityFromGeocode = result.regeocodeAddress.city
                            if (!cityFromGeocode.isNullOrEmpty()) {
                                queryWeather(cityFromGeocode)
                            }
                        }
                    }
                })
        } else {
            // A known city goes straight to the weather query without geocoding.
            queryWeather(city)
        }

    }

    /**
     * Each call creates a new WeatherSearch for a live (not forecast) query. The result arrives
     * asynchronously in the listener, which writes the temperature label.
     */
    private fun queryWeather(cityName: String) {
        // 直接使用城市名称查询天气
        val query = WeatherSearchQuery(cityName, WeatherSearchQuery.WEATHER_TYPE_LIVE)
        val search = WeatherSearch(this)
        search.setOnWeatherSearchListener(object : WeatherSearch.OnWeatherSearchListener {
            override fun onWeatherLiveSearched(
                localWeatherLiveResult: LocalWeatherLiveResult?,
                rCode: Int
            ) {
                // Only a successful search updates the label. Any other code leaves the last
                // temperature shown.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    LogUtils.d(">>>>>>>>>>>>>>>>>>>搜索成功")
                    if (localWeatherLiveResult != null) {
                        // The live temperature string gets a degree suffix; for example, "23"
                        // becomes "23℃".
                        val temperature = localWeatherLiveResult.liveResult.temperature + "℃"
                        LogUtils.d(">>>>>>>>>>>>>>>>>>>>>当前温度为:$temperature")
                        viewBinding.tvTemp.text = temperature
                    }
                }
            }

            // Only live queries are issued, so the forecast callback has nothing to handle.
            override fun onWeatherForecastSearched(p0: LocalWeatherForecastResult?, p1: Int) {
            }

        })
        // The query must be attached before searchWeatherAsyn is called, since the search runs
        // with whatever query it holds.
        search.query = query
        search.searchWeatherAsyn()
    }

    //  应用导航视图配置
    private fun AMapNaviView.applyNaviViewOptions() {
        // 更新地图配置
        viewOptions = createNaviViewOptions()
        // 启用实时交通灯
        setShowTrafficLightView(true)
        // 显示交通灯
        setTrafficLightsVisible(true)
        // 恢复导航视角模式
        naviMode = myPreferences.getInt("face_mode", 0)
    }


    /**
     * Inflates the layout whose views (mapView, tvTemp, ryService and the rest) the other methods
     * reach through viewBinding.
     */
    override fun getViewBing(): ActivityNaviBinding {
        return ActivityNaviBinding.inflate(layoutInflater)
    }

    override fun addEvents() {
    }

    /**
     * The plain crossing view has closed: clears the flag and shows the three info panels again.
     */
    override fun hideCross() {
        crossShowing = false
        viewBinding.layoutAltitude.visibility = View.VISIBLE
        viewBinding.layoutTemp.visibility = View.VISIBLE
        viewBinding.ryService.visibility = View.VISIBLE
    }

    override fun hideLaneInfo() {

    }

    /**
     * Mirrors hideCross for the 3D crossing model.
     */
    override fun hideModeCross() {
        crossShowing = false
        viewBinding.layoutAltitude.visibility = View.VISIBLE
        viewBinding.layoutTemp.visibility = View.VISIBLE
        viewBinding.ryService.visibility = View.VISIBLE
    }

    /**
     * A missing intent leaves teamMode null, which is not true, so no reporting starts.
     */
    override fun initData() {
        teamMode = intent?.getBooleanExtra(
            "intent_team",
            false
        )
        if (teamMode == true) {
            // The first tick fires after one second, then every three seconds. Each tick runs on
            // the main thread.
            locationSubscription =
                Observable.interval(1, 3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        naviLocation?.let {
                            // Coordinates are narrowed to Float for the report.
                            teamReport.lat = it.coord.latitude.toFloat()
                            teamReport.lon = it.coord.longitude.toFloat()
                            teamReport.speed = it.speed
                            teamReport.time = DateUtils.getNowString(DateUtils.getDateFormat("yyyyMMddHHmmss"))
                            // Remaining metres are converted to kilometres with two decimals,
                            // half-up; for example, 12345 m becomes 12.35. Without route info, or
                            // on any exception, the distance is -1.
                            val distance = try {
                                naviInfo?.let {
                                    BigDecimal(it.pathRetainDistance)
                                        .divide(BigDecimal(1000), 2, RoundingMode.HALF_UP).toFloat()
                                } ?: -1.0f
                            } catch (e: Exception) {
                                e.printStackTrace()
                                -1.0f
                            }
                            teamReport.distance = distance
                            // Stays null until the first onNaviInfoUpdate arrives.
                            teamReport.retainTime = naviInfo?.pathRetainTime
                            EventBus.getDefault().post(teamReport)
                        }
                    }
        }
    }

    /**
     * Binds the service-area list, then starts the weather timer with no delay and a five-minute
     * period, so the first fetch runs immediately on the timer thread.
     */
    override fun initViews() {
        serviceAreaAdapter = ServiceAreaAdapter(
            R.layout.view_service_info,
            serviceAreas
        )
        viewBinding.ryService.adapter = serviceAreaAdapter
        refreshTimer.schedule(refreshTask, 0, java.util.concurrent.TimeUnit.MINUTES.toMillis(5))

    }

    override fun notifyParallelRoad(type: Int) {

    }

    fun onAMapNaviViewExit() {

    }

    /**
     * Stops guidance at once, then closes the screen five seconds later via the main looper.
     */
    override fun onArriveDestination() {
        naviManager.stopNavi()
        Handler(Looper.getMainLooper())
            .postDelayed({ finish() }, 5000)
    }

    override fun onArrivedWayPoint(p0: Int) {
    }

    fun onBroadcastModeChanged(p0: Int) {
    }

    override fun onCalculateRouteFailure(p0: AMapCalcRouteResult?) {
    }

    override fun onCalculateRouteFailure(p0: Int) {
    }

    override fun onCalculateRouteSuccess(p0: AMapCalcRouteResult?) {
    }

    override fun onCalculateRouteSuccess(p0: IntArray?) {
    }

    fun onControlMusicVolumeModeChanged(p0: Int) {
    }

    /**
     * super.onCreate comes first because viewBinding is read right after it. The map view then
     * gets its own onCreate with the saved state before the listeners are set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 订阅事件
        EventBus.getDefault().register(this)
        naviView = viewBinding.mapView
        naviView?.onCreate(savedInstanceState)
        naviView?.setAMapNaviViewListener(this)

        naviManager = NaviHelper.getInstance()
        // NaviHelper receives this activity in both arguments before startNavi, so the callbacks
        // below receive navigation events.
        naviManager.init(this, this)
        naviManager.startNavi()
    }

    fun onDayAndNightModeChanged(p0: Int) {
    }

    /**
     * Releases the map view, navigation, the weather timer, the team subscription and the EventBus
     * registration; any of them left running would outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        naviView?.onDestroy()
        naviManager.stopNavi()
        // 停止定时任务
        refreshTimer.cancel()
        // 取消订阅
        locationSubscription?.dispose()
        EventBus.getDefault().unregister(this)
    }

    fun onEagleChanged(p0: Boolean) {
    }

    override fun onEndEmulatorNavi() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTeamDestination(teamDestination: TeamDestination) {
        // Each new destination event shows the confirm panel again, with the address filled into
        // the formatted prompt.
        LogUtils.i("更换目的地收到的消息" + teamDestination)
        viewBinding.mapDestination?.visibility = View.VISIBLE
        viewBinding.mapDestination?.findViewById<TextView>(R.id.tv_destination_title)
            ?.let {
                val content = String.format(
                    getString(R.string.map_destination_content),
                    teamDestination.address
                )
                it.text = content
            }
        // Setting the listener replaces any earlier one, so confirming always sends the most
        // recently received destination.
        viewBinding.mapDestination?.setListener(
            object : MapDestinationView.MapDestinationListener {
                override fun onConfirm() {
                    viewBinding.mapDestination?.visibility = View.GONE
                    //  发送目的地
                    EventBus.getDefault().post(
                        ChangeTeamDestination(
                            teamDestination.lon,
                            teamDestination.lat,
                            teamDestination.address
                        )
                    )
                    ToastUtils.showLong("修改目的地成功")
                }

                override fun onCancel() {
                    viewBinding.mapDestination?.visibility = View.GONE
                }
            })
    }

    /*队员信息显示*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTeamProtocolResult(teamProtocolResult: TeamProtocolResult) {
        LogUtils.i("导航界面收到信息$teamProtocolResult")
        // Without a map the event is dropped, and the old markers and banner stay as they were.
        val aMap = naviView?.map ?: return

        // A full redraw: every marker from the previous result is removed before the new members
        // are drawn.
        teamMarkers.forEach {
            it.remove()
        }
        teamMarkers.clear()
        warningTexts.clear()
        // A null member list leaves the map without team markers and, because warningTexts stays
        // empty, hides the banner.
        teamProtocolResult.members?.forEach { member ->
            val lat = member.lat
            val lon = member.lon
            // Members without coordinates are skipped, as is the one flagged isReceiver.
            if (lat == null || lon == null || member.isReceiver == true) return@forEach

            // The coordinates pass through Float, so their precision matches that of a Float.
            val latLng = LatLng(lat.toFloat().toDouble(), lon.toFloat().toDouble())

            // Inflated without a parent because the view is only rendered into a bitmap icon,
            // never attached to the screen.
            val view = LayoutInflater.from(this).inflate(R.layout.view_team_riders_item, null)
            val labelView: TextView = view.findViewById(R.id.tv_mark_name)
            val llTitle: LinearLayout = view.findViewById<LinearLayout>(R.id.ll_title)
            val tvTeamName: TextView = view.findViewById(R.id.tv_team_name)
            val tvTeamDistance: TextView = view.findViewById(R.id.tv_team_distance)
            val svForeground: FrameLayout = view.findViewById(R.id.fl_marker)
            val tvTeamRole: TextView = view.findViewById(R.id.tv_team_role)
            val tvTeamWarning: TextView = view.findViewById(R.id.tv_team_warning)
            llTitle.visibility = View.VISIBLE
            val tvTeamRemainTime: TextView = view.findViewById<TextView>(R.id.tv_team_remain_time)
            // Names longer than four characters keep only their last four; for example,
            // "Rider12345" shows as "2345".
            if (member.name.isNullOrEmpty()) {
                labelView.text = member.name.toString()
            } else if (member.name.length > 4) {
                labelView.text = member.name.takeLast(4)
            } else {
                labelView.text = member.name.toString()
            }
            tvTeamName.text = member.name
            // One kilometre or more shows two decimals, so 1.5 becomes "1.50公里". Below that the
            // value is scaled to metres, so 0.5 becomes "500.0米".
            member.distance?.let {
                if (it >= 1f) {
                    tvTeamDistance?.text = String.format("%.2f", it) + "公里"
                } else {
                    tvTeamDistance?.text = (it * 1000).toString() + "米"
                }
            }
            // A null or negative distance, such as the -1 fallback, hides the distance field
            // entirely.
            if (member.distance == null || member.distance < 0) {
                tvTeamDistance.visibility = View.GONE
            } else {
                tvTeamDistance.visibility = View.VISIBLE
            }
            // 处理 role
            if (member.role.isNullOrEmpty()) {
                tvTeamRole.visibility = View.GONE
            } else {
                tvTeamRole.visibility = View.VISIBLE
                tvTeamRole.text = member.role
            }
            // 处理预计剩余到达时间 (retainTime)
            if (member.retainTime == null || member.retainTime < 0) {
                tvTeamRemainTime.visibility = View.GONE
            } else {
                tvTeamRemainTime.visibility = View.VISIBLE
                tvTeamRemainTime.text = DateUtils.formatRemainingTime(member.retainTime)
            }
            // A warning changes the marker background and reveals the warning text, so a warned
            // rider stands out on the map.
            if (member.warning.isNullOrEmpty()) {
                svForeground.background = ContextCompat.getDrawable(
                    this@NaviActivity,
                    R.mipmap.team_riders
                )
                tvTeamWarning.visibility = View.GONE
            } else {
                svForeground.background = ContextCompat.getDrawable(
                    this@NaviActivity,
                    R.mipmap.team_end
                )
                tvTeamWarning.visibility = View.VISIBLE
                tvTeamWarning.text = member.warning
            }
            // The icon is a snapshot of the view taken when the marker is created; later changes
            // to the view would not show.
            val marker = aMap.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(view))
                    .title(member.name)
            )
            teamMarkers.add(marker)
            // 拼接队员告警信息
            member.warning?.takeIf { it.isNotEmpty() }?.let { warning ->
                member.name?.takeIf { it.isNotEmpty() }?.let {
                    // A warning is added to the banner only when both the name and the warning are
                    // non-empty; for example, name "Li" with warning "掉队" gives "Li掉队".
                    warningTexts.add(member.name + member.warning)
                }
            }

        }

        // 统一展示告警文案
        val displayWarnings = warningTexts.joinToString(",")
        // Several warnings are joined with commas. With none, the banner is hidden.
        if (warningTexts.isEmpty()) {
            viewBinding.tvWarning?.visibility = View.GONE
        } else {
            viewBinding.tvWarning?.visibility = View.VISIBLE
            // Selecting the TextView lets its text scroll if the layout uses marquee ellipsizing.
            viewBinding.tvWarning?.isSelected = true
            viewBinding.tvWarning?.text = displayWarnings
        }

    }

    override fun onGetNavigationText(p0: String?) {

    }

    override fun onGetNavigationText(p0: Int, p1: String?) {
    }

    override fun onGpsOpenStatus(p0: Boolean) {
    }

    override fun onGpsSignalWeak(p0: Boolean) {
    }

    override fun onInitNaviFailure() {

    }

    override fun onInitNaviSuccess() {

    }

    fun onListenToVoiceDuringCallChanged(p0: Boolean) {


    }

    // 定位信息回调
    @SuppressLint("SetTextI18n")
    override fun onLocationChange(location: AMapNaviLocation?) {
        // 海拔高度
        viewBinding.tvAltitude.text = "${location?.altitude?.toInt() ?: 0}"
        // A null location still shows altitude 0 but keeps the previously cached location.
        if (location != null)
            naviLocation = location
    }

    override fun onLockMap(p0: Boolean) {
    }

    override fun onMapTypeChanged(p0: Int) {

    }

    /**
     * Returning false leaves the back-click handling to the navigation view.
     */
    override fun onNaviBackClick(): Boolean {
        return false
    }

    /**
     * Cancelling navigation from the view closes this screen.
     */
    override fun onNaviCancel() {
        finish()
    }

    // 导航信息更新回调
    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {
        // Null updates are ignored, so the team report keeps the last known route progress.
        if (naviInfo != null) {
            this.naviInfo = naviInfo
        }
    }

    override fun onNaviMapMode(p0: Int) {
    }

    override fun onNaviRouteNotify(p0: AMapNaviRouteNotifyData?) {

    }

    override fun onNaviSetting() {
    }

    override fun onNaviTurnClick() {
    }

    override fun onNaviViewLoaded() {
    }

    /**
     * The default mode hides altitude, temperature and service areas whatever crossShowing says.
     */
    override fun onNaviViewShowMode(p0: Int) {
        // 隐藏海拔、温度和服务区信息
        if (p0 == AMapNaviViewShowMode.SHOW_MODE_DEFAULT) {
            viewBinding.layoutAltitude.visibility = View.GONE
            viewBinding.layoutTemp.visibility = View.GONE
            viewBinding.ryService.visibility = View.GONE
            return
        }


        // In every other mode the panels follow crossShowing, so an open crossing view keeps them
        // hidden until its hide callback arrives.
        if (crossShowing) {
            viewBinding.layoutAltitude.visibility = View.GONE
            viewBinding.layoutTemp.visibility = View.GONE
            viewBinding.ryService.visibility = View.GONE
        } else {
            viewBinding.layoutAltitude.visibility = View.VISIBLE
            viewBinding.layoutTemp.visibility = View.VISIBLE
            viewBinding.ryService.visibility = View.VISIBLE
        }
    }

    override fun onNextRoadClick() {

    }

    override fun onPause() {
        super.onPause()
        // The map view pauses together with the activity.
        naviView?.onPause()
    }

    override fun onPlayRing(p0: Int) {

    }

    override fun onReCalculateRouteForTrafficJam() {

    }

    override fun onReCalculateRouteForYaw() {

    }

    override fun onResume() {
        super.onResume()
        // The options are re-applied before the map view resumes. The day_night_mode and face_mode
        // preferences are read fresh each time.
        naviView?.applyNaviViewOptions()
        naviView?.onResume()

    }

    fun onScaleAutoChanged(p0: Boolean) {
    }

    override fun onScanViewButtonClick() {

    }

    override fun onServiceAreaUpdate(p0: Array<out AMapServiceAreaInfo>?) {
        // The list is replaced wholesale; a null array simply empties it.
        serviceAreas.clear()
        if (p0 != null) {
            serviceAreas.addAll(p0)
        }
        // The adapter reads the shared list, so a redraw is enough to show the new entries.
        serviceAreaAdapter.notifyDataSetChanged()
    }

    override fun onStartNavi(p0: Int) {
    }

    fun onStopSpeaking() {
    }

    fun onStrategyChanged(p0: Int) {
    }

    override fun onTrafficStatusUpdate() {
    }

    fun onViewTypeChanged(p0: AmapPageType?) {
    }

    /**
     * Hides the panels and records that a crossing is open, so a later show-mode change does not
     * bring them back early.
     */
    override fun showCross(p0: AMapNaviCross?) {
        // 显示路口放大图时隐藏信息栏
        crossShowing = true
        viewBinding.layoutAltitude.visibility = View.GONE
        viewBinding.layoutTemp.visibility = View.GONE
        viewBinding.ryService.visibility = View.GONE
    }

    override fun showLaneInfo(p0: AMapLaneInfo?) {
    }

    override fun showLaneInfo(p0: Array<out AMapLaneInfo>?, p1: ByteArray?, p2: ByteArray?) {
    }

    /**
     * Same handling as showCross, for the 3D crossing model.
     */
    override fun showModeCross(modelCross: AMapModelCross?) {
        // 显示路口模型图时隐藏信息栏
        crossShowing = true
        viewBinding.layoutAltitude.visibility = View.GONE
        viewBinding.layoutTemp.visibility = View.GONE
        viewBinding.ryService.visibility = View.GONE
    }

    /**
     * These camera, aimless-mode and traffic-facility callbacks are required by AMapNaviListener,
     * and this screen takes no action on them.
     */
    override fun updateAimlessModeCongestionInfo(p0: AimLessModeCongestionInfo?) {
    }

    override fun updateAimlessModeStatistics(p0: AimLessModeStat?) {
    }

    override fun updateCameraInfo(p0: Array<out AMapNaviCameraInfo>?) {
    }

    override fun updateIntervalCameraInfo(
        p0: AMapNaviCameraInfo?,
        p1: AMapNaviCameraInfo?,
        p2: Int
    ) {

    }

    /**
     * Traffic-facility updates, single or batched, change nothing on this screen.
     */
    override fun OnUpdateTrafficFacility(p0: AMapNaviTrafficFacilityInfo?) {

    }

    override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo>?) {
    }
}
