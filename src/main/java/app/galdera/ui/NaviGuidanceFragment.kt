/*
 * Hosts the AMap navigation view for the current route and draws altitude, current-temperature and
 * service-area overlays on top of it. initViews passes this fragment to NaviHelper.init and then
 * starts guidance. Most listener callbacks are empty; only the location, service-area, cross-view
 * and show-mode callbacks update the overlays. The shared crossShown flag keeps a show-mode change
 * from bringing the overlays back over a cross view. A timer refreshes the temperature every five
 * minutes, and a call-state listener mutes voice guidance during phone calls. Arrival, cancel and
 * destroy each end in stopNavi.
 */
package app.galdera.ui

import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.View
import app.binding.GalderaRenderBinding
import app.map.ui.ServiceAreaAdapter
import app.navi.NaviHelper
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
import com.amap.api.services.core.AMapException
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pages.navigation.activity.NaviGalderaActivity
import app.settings2.ReverseGeocoder
import io.reactivex.disposables.Disposable
import java.util.Timer
import java.util.TimerTask

class NaviGuidanceFragment : BaseFragment<GalderaRenderBinding>(), AMapNaviListener, AMapNaviViewListener {
    private var naviManager: NaviHelper? = null

    override fun getViewBing(): GalderaRenderBinding {
        return GalderaRenderBinding.inflate(layoutInflater)
    }

    private lateinit var serviceAreaAdapter: ServiceAreaAdapter
    private val serviceAreas = ArrayList<AMapServiceAreaInfo>()
    /**
     * True from showCross or showModeCross until the matching hide call. onNaviViewShowMode reads
     * it to decide whether the overlays may become visible again.
     */
    private var crossShown = false
    private var naviView: AMapNaviView? = null
    private var naviInfo: com.amap.api.navi.model.NaviInfo? = null
    /**
     * Holds the last non-null location, so a null update keeps the previous fix.
     */
    private var lastLocation: AMapNaviLocation? = null
    private var disposable: Disposable? = null
    private var telephonyManager: TelephonyManager? = null
    /**
     * Records whether this fragment stopped speech, so stopSpeak and startSpeak are each called
     * once per call, not once per state change.
     */
    private var speechMuted = false
    /**
     * Example: RINGING mutes speech, then OFFHOOK does nothing because speech is already muted,
     * then IDLE restores speech. An IDLE state with no call before it does nothing.
     */
    private val phoneListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> resumeSpeech()
                TelephonyManager.CALL_STATE_OFFHOOK,
                TelephonyManager.CALL_STATE_RINGING -> muteSpeech()
            }
        }
    }

    private fun muteSpeech() {
        if (speechMuted) return
        naviManager?.navi?.stopSpeak()
        speechMuted = true
    }

    private fun resumeSpeech() {
        if (!speechMuted) return
        naviManager?.navi?.startSpeak()
        speechMuted = false
    }

    /**
     * If the call-state permission is not granted, listen can throw SecurityException. The
     * exception is only printed, so the manager stays assigned but no call events arrive.
     */
    private fun registerPhoneListener() {
        try {
            telephonyManager =
                requireContext().getSystemService(android.content.Context.TELEPHONY_SERVICE)
                    as? TelephonyManager
            telephonyManager?.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    private fun unregisterPhoneListener() {
        try {
            // LISTEN_NONE stops all callbacks to phoneListener. The manager is then cleared, so a
            // second unregister does nothing.
            telephonyManager?.listen(phoneListener, PhoneStateListener.LISTEN_NONE)
            telephonyManager = null
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
    /**
     * Runs refreshTask on its own background thread. A TimerTask can be scheduled only once, and
     * after timer.cancel() in onDestroy no more refreshes run.
     */
    private val timer = Timer()
    private val refreshTask: TimerTask = object : TimerTask() {
        override fun run() {
            queryCurrentCityWeather()
        }
    }

    /**
     * 实时天气数据查询
     *
     * @param cityName 查询的城市名
     */
    private fun queryWeather(cityName: String) {
        //检索参数为城市和天气类型，实时天气为
        //WeatherSearchQuery.WEATHER_TYPE_LIVE、天气预报为
        //WeatherSearchQuery.WEATHER_TYPE_FORECAST
        val query =
            WeatherSearchQuery(cityName, WeatherSearchQuery.WEATHER_TYPE_LIVE)
        val weatherSearch = WeatherSearch(requireContext())
        weatherSearch.setOnWeatherSearchListener(object :
            WeatherSearch.OnWeatherSearchListener {
            /**
             * 天气预报查询结果回调
             *
             * @param localWeatherForecastResult 预报天气查询结果
             * @param rCode                      错误码
             */
            override fun onWeatherForecastSearched(
                localWeatherForecastResult: LocalWeatherForecastResult?,
                rCode: Int
            ) {
            }

            override fun onWeatherLiveSearched(
                localWeatherLiveResult: LocalWeatherLiveResult?,
                rCode: Int
            ) {
                // On any other result code nothing is written, and tvTemp keeps its previous text.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    LogUtils.d(">>>>>>>>>>>>>>>>>>>搜索成功")
                    if (localWeatherLiveResult != null) {
                        // The live temperature string gets the degree sign appended, for example
                        // "25" becomes "25℃".
                        val tep: String = localWeatherLiveResult.liveResult.temperature + "℃"
                        LogUtils.d(">>>>>>>>>>>>>>>>>>>>>当前温度为:$tep")
                        viewBinding.tvTemp.text = tep
                    }
                }
            }
        })
        weatherSearch.query = query
        weatherSearch.searchWeatherAsyn() //异步搜索
    }

    override fun initViews() {
        // 初始化高德导航视图
        naviView = viewBinding.mapView
        // A null bundle means the view creates fresh map state and restores nothing. This view's
        // onResume and onDestroy are forwarded from the fragment's own lifecycle methods.
        naviView?.onCreate(null)
        naviView?.setAMapNaviViewListener(this)


        naviManager = NaviHelper.getInstance()
        // init runs before startNavi, so NaviHelper already has this fragment as its listener when
        // guidance begins.
        naviManager?.init(requireContext(), this)
        naviManager?.startNavi()
    }

    override fun OnUpdateTrafficFacility(p0: AMapNaviTrafficFacilityInfo?) {
    }

    /**
     * A cross view takes screen space, so all three overlays are hidden until hideCross.
     */
    override fun showCross(p0: AMapNaviCross?) {
        crossShown = true
        viewBinding.layoutAltitude.visibility = View.GONE
        viewBinding.layoutTemp.visibility = View.GONE
        viewBinding.rvService.visibility = View.GONE
    }

    override fun hideCross() {
        crossShown = false
        viewBinding.layoutAltitude.visibility = View.VISIBLE
        viewBinding.layoutTemp.visibility = View.VISIBLE
        viewBinding.rvService.visibility = View.VISIBLE
    }

    override fun showLaneInfo(p0: AMapLaneInfo?) {
    }

    override fun showLaneInfo(p0: Array<out AMapLaneInfo>?, p1: ByteArray?, p2: ByteArray?) {

    }

    override fun hideLaneInfo() {

    }

    override fun onCalculateRouteSuccess(p0: IntArray?) {
    }

    override fun onCalculateRouteSuccess(p0: AMapCalcRouteResult?) {
    }

    override fun onCalculateRouteFailure(p0: Int) {
    }

    override fun onCalculateRouteFailure(p0: AMapCalcRouteResult?) {
    }

    override fun notifyParallelRoad(p0: Int) {
    }

    override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo>?) {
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
     * The list is replaced, not merged. A null array empties it, and the shared list instance
     * keeps the adapter in sync. serviceAreaAdapter is lateinit and set in addEvents, so that must
     * run before the first update arrives.
     */
    override fun onServiceAreaUpdate(p0: Array<out AMapServiceAreaInfo>?) {
        serviceAreas.clear()
        if (p0 != null) {
            serviceAreas.addAll(p0)
        }
        serviceAreaAdapter.notifyDataSetChanged()
    }

    /**
     * The model cross view is handled like showCross: same flag, same three overlays hidden.
     */
    override fun showModeCross(p0: AMapModelCross?) {
        crossShown = true
        viewBinding.layoutAltitude.visibility = View.GONE
        viewBinding.layoutTemp.visibility = View.GONE
        viewBinding.rvService.visibility = View.GONE
    }

    override fun hideModeCross() {
        crossShown = false
        viewBinding.layoutAltitude.visibility = View.VISIBLE
        viewBinding.layoutTemp.visibility = View.VISIBLE
        viewBinding.rvService.visibility = View.VISIBLE
    }

    override fun onGetNavigationText(p0: Int, p1: String?) {

    }

    override fun onGetNavigationText(p0: String?) {
    }

    override fun onEndEmulatorNavi() {
    }

    override fun onInitNaviSuccess() {
    }

    override fun onInitNaviFailure() {
    }

    override fun onLocationChange(p0: AMapNaviLocation?) {
        // Altitude is cut off to whole metres, so 123.9 shows "123", and a null location shows
        // "0".
        viewBinding.tvAltitude.text = (p0?.altitude?.toInt() ?: 0).toString()
        if (p0 != null) lastLocation = p0
    }

    override fun onArrivedWayPoint(p0: Int) {
    }

    override fun updateAimlessModeStatistics(p0: AimLessModeStat?) {
    }

    override fun updateAimlessModeCongestionInfo(p0: AimLessModeCongestionInfo?) {
    }

    override fun onGpsOpenStatus(p0: Boolean) {
    }

    override fun onNaviSetting() {
    }

    override fun onNaviMapMode(p0: Int) {
    }

    /**
     * Cancelling from the navigation view exits at once. Arrival, by contrast, waits five seconds
     * before exiting.
     */
    override fun onNaviCancel() {
        exitNavi()
    }

    override fun onNaviTurnClick() {
    }

    override fun onNextRoadClick() {
    }

    override fun onScanViewButtonClick() {
    }

    override fun onLockMap(p0: Boolean) {
    }

    override fun onNaviViewLoaded() {
    }

    override fun onNaviBackClick(): Boolean {
        return false
    }

    override fun onNaviViewShowMode(p0: Int) {
        // The default show mode always hides the overlays. Other modes show them only when no cross view is
        // up.
        if (p0 == AMapNaviViewShowMode.SHOW_MODE_DEFAULT) {
            viewBinding.layoutAltitude.visibility = View.GONE
            viewBinding.layoutTemp.visibility = View.GONE
            viewBinding.rvService.visibility = View.GONE
        } else if (crossShown) {
            viewBinding.layoutAltitude.visibility = View.GONE
            viewBinding.layoutTemp.visibility = View.GONE
            viewBinding.rvService.visibility = View.GONE
        } else {
            viewBinding.layoutAltitude.visibility = View.VISIBLE
            viewBinding.layoutTemp.visibility = View.VISIBLE
            viewBinding.rvService.visibility = View.VISIBLE
        }
    }

    override fun onTrafficStatusUpdate() {

    }

    fun onViewTypeChanged(p0: AmapPageType?) {
    }

    override fun onGpsSignalWeak(p0: Boolean) {
    }

    override fun onNaviInfoUpdate(p0: com.amap.api.navi.model.NaviInfo?) {
        // A null update leaves the previous NaviInfo in place.
        if (p0 != null) naviInfo = p0
    }

    override fun onStartNavi(p0: Int) {
    }

    override fun onReCalculateRouteForYaw() {
    }

    override fun onReCalculateRouteForTrafficJam() {
    }

    fun onStopSpeaking() {
    }

    /**
     * Guidance stops and the flag clears right away. After 5000 ms on the main looper, exitNavi
     * repeats both steps and then switches the parent fragment out of navigation mode.
     */
    override fun onArriveDestination() {
        NaviGalderaActivity.setNaviActive(false)
        naviManager?.stopNavi()
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ exitNavi() }, 5000)
    }

    private fun exitNavi() {
        NaviGalderaActivity.setNaviActive(false)
        // This is null when the parent is not a GalderaSwitchFragment. Then only the flag and
        // stopNavi take effect. The mode switch happens before navigation stops, and the reset
        // comes last.
        val switchFragment = parentFragment as? GalderaSwitchFragment
        switchFragment?.selectNaviMode(false)
        naviManager?.stopNavi()
        switchFragment?.resetActivityNavi()
    }

    override fun onPlayRing(p0: Int) {
    }

    override fun onNaviRouteNotify(p0: AMapNaviRouteNotifyData?) {
    }

    override fun onMapTypeChanged(p0: Int) {
    }

    fun onAMapNaviViewExit() {
    }

    fun onScaleAutoChanged(p0: Boolean) {
    }

    fun onControlMusicVolumeModeChanged(p0: Int) {
    }

    fun onBroadcastModeChanged(p0: Int) {
    }

    fun onListenToVoiceDuringCallChanged(p0: Boolean) {
    }

    fun onDayAndNightModeChanged(p0: Int) {
    }

    fun onStrategyChanged(p0: Int) {
    }

    fun onEagleChanged(p0: Boolean) {
    }

    /**
     * The map view is destroyed first, then guidance stops, then the weather timer and the
     * call-state listener are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        naviView?.onDestroy()
        // 停止导航
        naviManager?.stopNavi()
        timer.cancel()
        disposable?.dispose()
        unregisterPhoneListener()
    }

    override fun addEvents() {
        // The adapter shares the serviceAreas list, so onServiceAreaUpdate only needs to change
        // that list and notify the adapter.
        serviceAreaAdapter = ServiceAreaAdapter(R.layout.view_service_info, serviceAreas)
        viewBinding.rvService.adapter = serviceAreaAdapter
        // The first run happens immediately, then repeats every 5 * 60 * 1000 = 300000 ms. Since
        // refreshTask can be scheduled only once, addEvents must run at most once per fragment
        // instance.
        timer.schedule(refreshTask, 0, 5 * 60 * 1000.toLong())
        registerPhoneListener()
    }

    /**
     * 初始化AMapNaviViewOptions
     */
    private fun buildViewOptions(): AMapNaviViewOptions {
        val options = AMapNaviViewOptions()
        // Value 0 maps to AUTO and 2 to NIGHT. Any other value, such as 1 or an unexpected 5,
        // falls through to DAY.
        val day_night_mode = myPreferences.getInt("day_night_mode", 0)
        options.setMapStyle(
            when (day_night_mode) {
                0 -> MapStyle.AUTO
                2 -> MapStyle.NIGHT
                else -> MapStyle.DAY
            }, ""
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
        return options
    }

    private fun queryCurrentCityWeather() {
        // If the app has no location yet, this refresh is skipped and the next timer run tries
        // again.
        val location = BreakthroughApp.appState.location ?: return
        val cityName = location.city
        if (cityName.isNullOrEmpty()) {
            // 定位结果没有城市时，通过逆地理编码获取城市名
            ReverseGeocoder.getInstance().reverseGeocode(
                requireContext(),
                location.latitude,
                location.longitude,
                object : ReverseGeocoder.ReverseGeocodeListener {
                    // If the reverse-geocoded address also has no city, no weather query runs and
                    // the displayed temperature stays unchanged.
                    override fun onRegeocodeResult(result: RegeocodeResult?) {
                        if (result != null) {
                            val name = result.regeocodeAddress.city
                            if (!name.isNullOrEmpty()) queryWeather(name)
                        }
                    }
                }
            )
        } else {
            queryWeather(cityName)
        }
    }

    /**
     * 应用视图设置：地图样式、红绿灯显示与导航视角模式
     */
    private fun applyViewOptions() {
        // These options are rebuilt on every onResume, so changes to day_night_mode or face_mode
        // take effect when the user returns.
        naviView?.setViewOptions(buildViewOptions())
        naviView?.setShowTrafficLightView(true)
        naviView?.setTrafficLightsVisible(true)
        // The stored face_mode value is passed straight to setNaviMode, with 0 when it is unset.
        naviView?.setNaviMode(myPreferences.getInt("face_mode", 0))
    }

    override fun onResume() {
        super.onResume()
        applyViewOptions()
        naviView?.onResume()
    }
}
