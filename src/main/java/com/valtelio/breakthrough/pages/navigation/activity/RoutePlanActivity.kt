/*
 * Plans routes between a start point, optional way points and an end point with the AMap
 * navigation SDK, draws the alternatives on the map, and hands the chosen route to one of several
 * modes: phone navigation, sending to a car, a screen projection over a P2P link, or the GaldeRa
 * display. The route endpoints sit in the companion object; initData and intent extras fill them,
 * the search launcher replaces them, and calculateRoute passes them to NaviHelper. NaviHelper's
 * callbacks then fill naviPaths and routeOverlays, which map a chosen path or polyline back to a
 * route id. The projecting flag records projection state and is changed by EventBus events and
 * user actions, with a delayed task confirming disconnects. Permission requests go through
 * EasyPermissions under codes 101, 102, 103 and 105, and their results resume the flow that was
 * interrupted.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polyline
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.MyNaviListener
import com.amap.api.navi.enums.NaviType
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.InnerNaviInfo
import com.amap.api.navi.model.NaviCongestionInfo
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.model.NaviPath
import com.amap.api.navi.view.RouteOverLay
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Tip
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.ChangeTeamDestination
import com.valtelio.breakthrough.pojo.DeviceInfo
import com.valtelio.breakthrough.pojo.LocationPoints
import com.valtelio.breakthrough.widgets.MapInfoView
import com.valtelio.breakthrough.widgets.MapScreenView
import com.valtelio.breakthrough.widgets.MapSearchView
import com.valtelio.map.AmapLicenseManager
import app.binding.RoutePlanBinding
import dialog.AlertDialog2
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import app.event.Event
import org.greenrobot.eventbus.Subscribe
import app.dialog2.CarDisplacementDialog
import app.dialog2.RouteListDialog
import helper.ProjectionHelper
import app.navi.MapNaviSetup
import app.navi.NaviHelper
import app.navi.RouteOverlayHelper
import org.greenrobot.eventbus.ThreadMode
import app.settings2.ActivityLauncher
import app.settings2.GalderaNaviBridge
import app.settings2.GsonUtils
import app.settings2.LocationUtils
import utils.WifiUtils

/**
 * Of the MyNaviListener callbacks, only init, route calculation, route selection and path update
 * do anything here. The info, screen and search widgets report user actions back through the
 * listener interfaces this class implements.
 */
class RoutePlanActivity : BaseMapActivity<RoutePlanBinding>(), MyNaviListener,
    MapInfoView.MapInfoActionListener, EasyPermissions.PermissionCallbacks,
    MapScreenView.MapScreenListener {

    private val binding: RoutePlanBinding
        get() = viewBinding

    /**
     * Assigned in initViews. Any route calculation reached before that point would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mNaviManager: NaviHelper
    private var routeDrawer: RouteOverlayHelper? = null

    /**
     * Holds the destination from the most recent intent. It is read only while that intent is
     * being parsed.
     */
    private var targetLatLng: LatLng? = null
    /**
     * Set to 0 by onPhoneNaviRequested, 1 by onSendToCarRequested and 2 by startNavigation.
     */
    private var naviType = 0
    /**
     * Holds the travel code passed to navigate and checked in onCalculateRouteFailure. The
     * travel_type preference maps to it as follows: 0 gives "11", 2 gives "12", and any other
     * value gives "0". The default "11" matches the preference default of 0.
     */
    private var travelType: String = "11"
    /**
     * Holds the way points as search tips, in the same order as wayPoints. The search result
     * handler replaces or clears both lists together.
     */
    private var wayPointTips: ArrayList<Tip> = ArrayList()

    /**
     * Companion fields are static, so they outlive the activity instance. initData resets the
     * start and end only when a location is known, so without a fix the endpoints of an earlier
     * visit are kept.
     */
    companion object {
        var isTeamMode: Boolean = false
            private set
        private var teamId: String? = ""
        var startPoint: NaviLatLng? = null
            private set
        var endPoint: NaviLatLng? = null
            private set
        private var startName: String? = null
        private var endName: String? = null
        private var startAddress: String? = null
        private var endAddress: String? = null
        // A fresh empty list is assigned on every initData. The list is then refilled from the
        // search result in the same order as wayPointTips.
        var wayPoints: ArrayList<NaviLatLng>? = null //途经点
            private set
    }

    override fun getViewBing(): RoutePlanBinding = RoutePlanBinding.inflate(layoutInflater)

    override fun createMapView(): MapView = binding.mapView

    /**
     * The start defaults to the app's latest location, labelled my_location. The end fields are
     * cleared so a destination left in the companion by an earlier instance is not planned again.
     */
    override fun initData() {
        val aMapLocation = BreakthroughApp.location
        if (aMapLocation != null) {
            startPoint = NaviLatLng(aMapLocation.latitude, aMapLocation.longitude)
            startName = getString(R.string.my_location) // 起点名称
            startAddress = aMapLocation.address // 起点地址
            endPoint = null
            endName = null
            endAddress = null
        }
        wayPoints = ArrayList()
        // The destination of the intent is taken after the reset above (initData runs after initViews).
        parseIntentExtras()
    }

    override fun initViews() {
        // Configures the map before the navigation helper is bound to this screen.
        MapNaviSetup(aMap)
        mNaviManager = NaviHelper.getInstance()
        try {
            // Registers this activity as both context and navigation listener. A failure is only
            // logged, so mNaviManager is still assigned and later calls go to the same instance.
            mNaviManager.init(this, this)
        } catch (e: Exception) {
            LogUtils.d("init error")
        }
        routeDrawer = RouteOverlayHelper()
        // The motor displacement dialog appears at most once per install.
        showMotoDialog()
    }

    /**
     * A destination is taken only when both the coordinate and a non-empty name are present. The
     * team flag and team id are overwritten on every call, even when no destination comes with the
     * intent.
     */
    private fun parseIntentExtras() {
        val intent = intent
        targetLatLng = intent.getParcelableExtra("intent_latlng")
        val name = intent.getStringExtra("intent_name")
        val address = intent.getStringExtra("intent_address")
        isTeamMode = intent.getBooleanExtra("intent_team", false)
        teamId = intent.getStringExtra("intent_team_id")
        if (targetLatLng != null && !name.isNullOrEmpty()) {
            endPoint = NaviLatLng(targetLatLng!!.latitude, targetLatLng!!.longitude)
            endName = name
            endAddress = address
            binding.mapSearchView.setEndName(name)
            // Nothing is calculated unless initData also found a start point.
            calculateRoute()
        }
    }

    override fun addEvents() {
        binding.mapSearchView.setMapSearchListener(object : MapSearchView.MapSearchListener {
            override fun onTravelTypeChanged() {
                // Example: with travel_type set to 2, travelType becomes "12" and the route
                // preference row is hidden. With 1, travelType becomes "0" and the row stays
                // visible.
                travelType = when (BreakthroughApp.prefs2.getInt("travel_type", 0)) {
                    0 -> {
                        binding.mapInfoView.setPreferenceVisible(true)
                        "11"
                    }

                    2 -> {
                        binding.mapInfoView.setPreferenceVisible(false)
                        "12"
                    }

                    else -> {
                        binding.mapInfoView.setPreferenceVisible(true)
                        "0"
                    }
                }
                calculateRoute()
            }
        })

        binding.mapInfoView.setListener(object : MapInfoView.MapInfoPlanListener {
            // Looks up the route id whose path is the chosen one by walking the SparseArray. For
            // example, with {12→A, 13→B}, choosing B selects id 13. If nothing matches, id 0 is
            // sent.
            override fun onPlanSelected(mapNavi: AMapNaviPath) {
                var selectedIndex = 0
                for (i in 0 until naviPaths.size()) {
                    val key = naviPaths.keyAt(i)
                    val aMapNaviPath = naviPaths.valueAt(i)
                    if (aMapNaviPath == mapNavi) {
                        selectedIndex = key
                    }
                }
                // onSelectRouteId redraws the overlays through onUpdateNaviPath when the SDK
                // reports the new selection.
                mNaviManager.navi?.selectRouteId(selectedIndex)
            }

            override fun onPreferenceSelected() {
                calculateRoute()
            }
        })
        binding.mapInfoView.setActionListener(this)
        // A tap on a drawn route selects it in the same way as a tap in the info list.
        aMap.addOnPolylineClickListener(AMap.OnPolylineClickListener { polyline: Polyline? ->
            onPolylineClicked(
                polyline
            )
        })
        binding.mapScreenView.setMapScreenListener(this)
    }

    /**
     * Each overlay keeps the ids of the polylines it drew, so the tapped polyline's id identifies
     * its overlay. That overlay's path is then mapped back to a route id and highlighted in the
     * info view. Every overlay is checked, not only the first match.
     */
    private fun onPolylineClicked(polyline: Polyline?) {
        for (pathOverlay in routeOverlays) {
            val idList = pathOverlay.polylineIdList
            if (idList.contains(polyline?.id)) {
                var selectedIndex = 0
                for (i in 0 until naviPaths.size()) {
                    val key = naviPaths.keyAt(i)
                    val aMapNaviPath = naviPaths.valueAt(i)
                    if (aMapNaviPath == pathOverlay.aMapNaviPath) {
                        selectedIndex = key
                        binding.mapInfoView.setSelectedPath(pathOverlay.aMapNaviPath)
                    }
                }
                mNaviManager.navi?.selectRouteId(selectedIndex)
            }
        }
    }

    /**
     * Before projection starts, this runs the full gate chain. Once projecting, it instead starts
     * GPS guidance on the SDK singleton with built-in voice and shows the projection screen again.
     */
    override fun onShowHandcart() {
        if (!projecting) {
            startNavigation()
        } else {
            val aMapNavi = AMapNavi.getInstance(this)
            aMapNavi.startNavi(NaviType.GPS)
            aMapNavi.setUseInnerVoice(true, true)
            aMapNavi.startSpeak()
            showProjectionScreen()
        }
    }

    /**
     * The gates run in a fixed order: Wi-Fi and location, battery optimisation, notifications on
     * API 33 and above, background location on API 29 and above, and finally the scanner. Each
     * failing gate shows a dialog or a permission request and returns. Only the grant for code 102
     * resumes the chain automatically; a grant for 103 has no branch in onPermissionsGranted, so
     * the user starts again.
     */
    private fun startNavigation() {
        naviType = 2
        if (!checkLocationReady()) {
            return
        }
        if (!checkBatteryOptimization()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !checkNotificationPermission()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestLocationPermission()
        } else {
            openScanCode()
        }
    }

    private fun checkLocationReady(): Boolean {
        // Wi-Fi is checked before location services, so only one dialog appears per attempt. A
        // false result means a dialog is already showing.
        if (!WifiUtils.isWifiEnabled(this)) {
            showWifiTipDialog()
            return false
        }
        if (!LocationUtils.isLocationEnabled(this)) {
            // With no activity class passed, the button is labelled open_positioning_settings and
            // only starts the location settings action.
            showPermissionDialog(
                R.string.location_tip,
                null,
                Settings.ACTION_LOCATION_SOURCE_SETTINGS
            )
            return false
        }
        return true
    }

    /**
     * Both NEARBY_WIFI_DEVICES and POST_NOTIFICATIONS exist only from API 33, which is why the
     * caller gates this check on TIRAMISU.
     */
    private fun checkNotificationPermission(): Boolean {
        if (!EasyPermissions.hasPermissions(this, *notificationPermissions)) {
            val description = getString(R.string.permission_description_notifications)
            requestPermissionsWithRationale(description, notificationPermissions)
            return false
        }
        return true
    }

    /**
     * ACCESS_BACKGROUND_LOCATION exists from API 29. The request goes out under code 102, whose
     * grant calls openScanCode.
     */
    private fun requestLocationPermission() {
        if (!EasyPermissions.hasPermissions(this, *backgroundLocationPermissions)) {
            val description = getString(R.string.permission_description_location)
            requestPermissionsWithRationale(description, backgroundLocationPermissions)
        } else {
            openScanCode()
        }
    }

    /**
     * Returns false while the prompt is on screen, which stops the caller's chain. The confirm
     * button opens the system request to exempt this package. If the power service or the dialog
     * throws, the check counts as passed and the flow continues.
     */
    private fun checkBatteryOptimization(): Boolean {
        return try {
            val powerManager = getSystemService(POWER_SERVICE) as PowerManager
            if (!powerManager.isIgnoringBatteryOptimizations(AppUtils.getAppPackageName())) {
                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setTitle(getString(R.string.tips))
                alertDialogBuilder.setMessage(getString(R.string.power_tip))
                alertDialogBuilder.setCancelable(true)
                alertDialogBuilder.setPositiveButton(R.string.confirm) { _, _ ->
                    val intent = Intent().apply {
                        action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                        data = Uri.parse("package:${AppUtils.getAppPackageName()}")
                    }
                    startActivity(intent)
                    alertDialog?.dismiss()
                }
                alertDialog = alertDialogBuilder.create()
                alertDialog?.show()
                false
            } else {
                true
            }
        } catch (e: Exception) {
            LogUtils.d("电池设置打开失败")
            true
        }
    }

    /**
     * Dismisses any dialog held in alertDialog before replacing it. The button label depends on
     * whether an activity target is given. The bundle carrying bar_title is used only when an
     * activity class is launched, and an action string, when present, is started as well.
     */
    private fun showPermissionDialog(
        messageRes: Int, activityClass: Class<*>?, action: String?
    ) {
        alertDialog?.dismiss()
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(getString(R.string.tips))
        alertDialogBuilder.setMessage(getString(messageRes))
        alertDialogBuilder.setCancelable(true)

        val labelRes = if (activityClass != null) {
            R.string.see_connection_guide
        } else {
            R.string.open_positioning_settings
        }

        alertDialogBuilder.setPositiveButton(getString(labelRes)) { dialog, _ ->
            val bundle = Bundle()
            bundle.putInt("bar_title", R.string.connect_wifi_title)
            if (null != activityClass) {
                ActivityLauncher.startActivity(this, activityClass, bundle)
            }
            if (null != action) {
                startActivity(Intent(action))
            }
            dialog.dismiss()
        }

        alertDialog = alertDialogBuilder.create()
        alertDialog?.show()
    }

    /**
     * The new dialog is stored in alertDialog so its confirm handler can dismiss it after the
     * Wi-Fi settings screen opens.
     */
    private fun showWifiTipDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(getString(R.string.tips))
        alertDialogBuilder.setMessage(getString(R.string.wifi_tip))
        alertDialogBuilder.setCancelable(true)
        alertDialogBuilder.setPositiveButton(R.string.confirm) { _, _ ->
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            alertDialog?.dismiss()
        }
        alertDialog = alertDialogBuilder.create()
        alertDialog?.show()
    }

    /**
     * Shown when code 103, nearby Wi-Fi plus notifications, is denied. Confirm opens the settings
     * page through ProjectionHelper.
     */
    private fun showLocationWifiDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(getString(R.string.tips))
        alertDialogBuilder.setMessage(getString(R.string.location_wifi_notifications))
        alertDialogBuilder.setCancelable(true)
        alertDialogBuilder.setPositiveButton(R.string.confirm) { _, _ ->
            ProjectionHelper.openSettings()
            alertDialog?.dismiss()
        }
        alertDialog = alertDialogBuilder.create()
        alertDialog?.show()
    }

    /**
     * Shown when the camera request under code 101 is denied.
     */
    private fun showScanTipDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(getString(R.string.tips))
        alertDialogBuilder.setMessage(getString(R.string.scan_tip))
        alertDialogBuilder.setCancelable(true)
        alertDialogBuilder.setPositiveButton(R.string.confirm) { _, _ ->
            ProjectionHelper.openSettings()
            alertDialog?.dismiss()
        }
        alertDialog = alertDialogBuilder.create()
        alertDialog?.show()
    }

    private fun openScanCode() {
        // A non-empty device_name in myPreferences skips scanning and starts projection and the
        // P2P service at once. Without one, the scanner needs the camera permission. Its request
        // uses code 101, and a grant launches the scanner.
        val deviceName = myPreferences.getString("device_name", "")
        if (deviceName.isNullOrEmpty()) {
            if (EasyPermissions.hasPermissions(this, *cameraPermissions)) {
                scanCodeLauncher.launch(Intent(this, ScanCodeActivity::class.java))
            } else {
                val description = getString(R.string.permission_description_shooting)
                requestPermissionsWithRationale(description, cameraPermissions)
            }
        } else {
            showProjectionScreen()
            startP2pService()
            hideGeneralLoading()
        }
    }

    private fun showMotoDialog() {
        // The flag is written right after the dialog is shown, not on save, so dismissing the
        // dialog without saving still stops it from appearing again. Saving turns on travel_switch
        // and recalculates the route.
        if (!myPreferences.getBoolean("moto_dialog", false)) {
            val motoDialog = CarDisplacementDialog()
            motoDialog.showAllowingStateLoss(
                supportFragmentManager, CarDisplacementDialog::class.java.simpleName
            )
            motoDialog.setSaveListener(object : CarDisplacementDialog.SaveListener {
                override fun onSaved() {
                    BreakthroughApp.prefs2.edit().putBoolean("travel_switch", true).apply()
                    calculateRoute()
                }
            })
            myPreferences.edit().putBoolean("moto_dialog", true).apply()
        }
    }

    /**
     * A single slot shared by all the AlertDialog builders. Each confirm handler dismisses
     * whichever dialog was stored last.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Set by showProjectionScreen and by connect event 1. Cleared by event 3, projectionCheckTask,
     * the scan result, onExitCastRequested and onDestroy.
     */
    private var projecting = false
    /**
     * Runs only projectionCheckTask, so removeCallbacks on this handler can cancel a pending
     * check.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Runs a moment after a disconnect event; restores the map UI if the projection did not come back
    private val projectionCheckTask = Runnable {
        // Event 3 or an exit may already have cleared the flag; in that case there is nothing to
        // restore.
        if (!projecting) {
            return@Runnable
        }
        resetProjection()
        binding.mapScreenView.visibility = View.GONE
        binding.mapInfoView.visibility = View.VISIBLE
        binding.mapSearchView.visibility = View.VISIBLE
        val string = getString(R.string.handcart_navigation)
        binding.mapInfoView.setHandcartText(string)
        projecting = false
    }

    private fun stopNaviManager() {
        mNaviManager.stopNavi()
    }

    /**
     * Ends a projection that did not come back: the link service and the guidance stop.
     */
    private fun resetProjection() {
        stopP2pService()
        stopNaviManager()
    }

    /**
     * The rationale shown at the top of the screen while a system permission prompt is up. Both
     * permission callbacks dismiss it, whatever the request code.
     */
    private var permissionDialog: AlertDialog2 = AlertDialog2()
    /**
     * Maps SDK route ids to the paths of the latest calculation. It is used to turn a chosen path
     * back into the id that selectRouteId needs.
     */
    private val naviPaths = SparseArray<AMapNaviPath>()
    /**
     * Passed to routeDrawer.drawRoutes and read by onPolylineClicked to match a tapped polyline to
     * its path.
     */
    private val routeOverlays: ArrayList<RouteOverLay> = ArrayList()

    /**
     * Only RESULT_OK acts. Any running P2P service is stopped and the button text is reset first,
     * so a new link starts from a clean state. A cancelled scan changes nothing.
     */
    private val scanCodeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                try {
                    stopP2pService()
                    val string = getString(R.string.handcart_navigation)
                    binding.mapInfoView.setHandcartText(string)
                } catch (e: Exception) {
                    LogUtils.d("未开启服务，开启服务即可")
                }
                projecting = false
                showGeneralLoading("初始化中...")
                // After a 3000 ms wait, the projection screen is shown and the P2P service
                // started. This post uses its own Handler, not handler, so nothing in this class
                // cancels it.
                Handler(Looper.getMainLooper()).postDelayed({
                    hideGeneralLoading()
                    showProjectionScreen()
                    startP2pService()
                    hideGeneralLoading()
                }, 3000)
            }
        }

    /**
     * These arrays are compared by content in requestPermissionsWithRationale to choose a request
     * code. Any other array requests nothing.
     */
    private val cameraPermissions: Array<String> = arrayOf(
        Manifest.permission.CAMERA
    )
    private val backgroundLocationPermissions: Array<String> = arrayOf(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
    )
    private val notificationPermissions: Array<String> = arrayOf(
        Manifest.permission.NEARBY_WIFI_DEVICES, Manifest.permission.POST_NOTIFICATIONS
    )

    /**
     * The empty MyNaviListener callbacks from here on have no effect on this screen.
     */
    override fun notifyParallelRoad(i: Int) {}
    override fun onArriveDestination() {}
    override fun onArrivedWayPoint(i: Int) {}
    override fun onEndEmulatorNavi() {}
    override fun onGpsOpenStatus(enabled: Boolean) {}
    override fun onGpsSignalWeak(b: Boolean) {}
    /**
     * Without a working navigation module the screen cannot plan, so it shows a toast and closes.
     */
    override fun onInitNaviFailure() {
        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>onInitNaviFailure<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<")
        ToastUtils.showShort("导航模块初始化失败，该页面无法进入")
        finish()
    }

    override fun onInitNaviSuccess() {
        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>onInitNaviSuccess<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<")
    }

    override fun onLocationChange(aMapNaviLocation: AMapNaviLocation?) {}
    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {}
    override fun onNaviRouteNotify(aMapNaviRouteNotifyData: AMapNaviRouteNotifyData?) {}
    override fun onPlayRing(i: Int) {}
    override fun onReCalculateRouteForTrafficJam() {}
    override fun onReCalculateRouteForYaw() {}
    override fun onServiceAreaUpdate(aMapServiceAreaInfos: Array<AMapServiceAreaInfo?>?) {}
    override fun onStartNavi(i: Int) {}
    override fun onStopNavi() {}
    override fun onSuggestChangePath(l: Long, l1: Long, i: Int, s: String?) {}
    override fun onTrafficStatusUpdate() {}
    override fun onUpdateGpsSignalStrength(i: Int) {}
    override fun onUpdateTmcStatus(naviCongestionInfo: NaviCongestionInfo?) {}
    override fun showCross(aMapNaviCross: AMapNaviCross?) {}
    override fun showModeCross(aMapModelCross: AMapModelCross?) {}
    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo?) {}
    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat?) {}
    override fun updateBackupPath(naviPaths: Array<NaviPath?>?) {}
    override fun updateCameraInfo(aMapNaviCameraInfos: Array<AMapNaviCameraInfo?>?) {}
    override fun updateIntervalCameraInfo(
        aMapNaviCameraInfo1: AMapNaviCameraInfo?,
        aMapNaviCameraInfo2: AMapNaviCameraInfo?,
        i: Int,
    ) {
    }

    override fun OnUpdateTrafficFacility(trafficFacilityInfo: AMapNaviTrafficFacilityInfo?) {}
    override fun OnUpdateTrafficFacility(trafficFacilityInfos: Array<AMapNaviTrafficFacilityInfo?>?) {}
    override fun onInnerNaviInfoUpdate(innerNaviInfo: InnerNaviInfo?) {}
    override fun onInnerNaviInfoUpdate(innerNaviInfos: Array<InnerNaviInfo?>?) {}
    override fun showLaneInfo(aMapLaneInfo: AMapLaneInfo?) {}
    override fun showLaneInfo(aMapLaneInfos: Array<AMapLaneInfo?>?, bytes: ByteArray?, bytes1: ByteArray?) {}
    override fun hideCross() {}
    override fun hideLaneInfo() {}
    override fun hideModeCross() {}

    /**
     * Request codes: 101 is camera, 102 is background location from the scan path, 103 is nearby
     * Wi-Fi plus notifications, and 105 is background location from the GaldeRa path. A denial
     * opens a dialog that leads to settings. The rationale dialog is dismissed whatever the code.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            101 -> showScanTipDialog()
            102 -> showBackgroundLocationDialog()
            103 -> showLocationWifiDialog()
            105 -> showBackgroundLocationDialog()
            else -> {}
        }
        permissionDialog.dismiss()
    }

    /**
     * Used for both background location codes, 102 and 105. Confirm opens the settings page
     * through ProjectionHelper.
     */
    private fun showBackgroundLocationDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(getString(R.string.tips))
        alertDialogBuilder.setMessage(getString(R.string.location_background))
        alertDialogBuilder.setCancelable(true)
        alertDialogBuilder.setPositiveButton(R.string.confirm) { _, _ ->
            ProjectionHelper.openSettings()
            alertDialog?.dismiss()
        }
        alertDialog = alertDialogBuilder.create()
        alertDialog?.show()
    }

    /**
     * Each grant resumes the flow that asked for it. 101 launches the scanner, 102 re-enters
     * openScanCode, and 105 starts GaldeRa.
     */
    override fun onPermissionsGranted(
        requestCode: Int,
        perms: MutableList<String>,
    ) {
        when (requestCode) {
            101 -> scanCodeLauncher.launch(
                Intent(
                    this,
                    ScanCodeActivity::class.java
                )
            )

            102 -> openScanCode()
            105 -> startGaldera()
        }
        permissionDialog.dismiss()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the raw result into calls to onPermissionsGranted and
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun requestPermissionsWithRationale(
        rationaleText: String,
        permissions: Array<String>,
    ) {
        // The request code comes from which array was passed: notifications get 103, background
        // location 102 and camera 101. Each request carries its own rationale and buttons.
        when {
            permissions.contentEquals(notificationPermissions) -> EasyPermissions.requestPermissions(
                PermissionRequest.Builder(
                    this,
                    103,
                    *permissions
                ).setRationale(R.string.request_wifi_notification).setPositiveButtonText(R.string.confirm)
                    .setNegativeButtonText(R.string.cancel).build()
            )

            permissions.contentEquals(backgroundLocationPermissions) -> EasyPermissions.requestPermissions(
                PermissionRequest.Builder(
                    this,
                    102,
                    *permissions
                ).setRationale(R.string.request_background_location).setPositiveButtonText(R.string.confirm)
                    .setNegativeButtonText(R.string.cancel).build()
            )

            permissions.contentEquals(cameraPermissions) -> EasyPermissions.requestPermissions(
                PermissionRequest.Builder(
                    this,
                    101,
                    *permissions
                ).setRationale(R.string.rationale_for_camera).setPositiveButtonText(R.string.confirm)
                    .setNegativeButtonText(R.string.cancel).build()
            )
        }
        // somePermissionDenied is true when the system would show a rationale for any of the
        // permissions. EasyPermissions then shows its own rationale, so this top dialog with
        // rationaleText appears only when the library goes straight to the system prompt.
        if (!EasyPermissions.somePermissionDenied(this, *permissions)) {
            permissionDialog = AlertDialog2.Builder(this).setGravity(Gravity.TOP).setTitle("权限使用说明")
                .setMessage(rationaleText).show()
        }
    }

    override fun isRegisterEventBus(): Boolean {
        // Returning true subscribes this activity, so the two @Subscribe handlers below receive
        // events.
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: Event) {
        // 1: connected, 2: disconnected, 3: screening
        when (event.code) {
            1 -> {
                // A reconnect cancels a pending disconnect check, so a brief drop followed by
                // event 1 leaves projection running.
                handler.removeCallbacks(projectionCheckTask)
                LogUtils.d("=========================================ScreenType.CONNECTED")
                binding.mapScreenView.visibility = View.VISIBLE
                binding.mapInfoView.visibility = View.GONE
                binding.mapSearchView.visibility = View.GONE
                binding.mapScreenView.setTip("投屏成功，正在投屏中...")
                val string = getString(R.string.start_navi)
                binding.mapInfoView.setHandcartText(string)
                projecting = true
            }
            3 -> {
                LogUtils.d("=========================================ScreenType.SCREENING")
                // Event 3 stops the P2P service and clears the flag without changing which views
                // are visible. Errors from stopping are printed and ignored.
                handler.removeCallbacks(projectionCheckTask)
                projecting = false
                try {
                    stopP2pService()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                LogUtils.d("=========================================ScreenType.DISCONNECT")
                // A disconnect counts only while projecting. Removing before posting keeps at most
                // one check pending, and each repeated disconnect restarts the 1200 ms wait.
                if (!projecting) {
                    return
                }
                handler.removeCallbacks(projectionCheckTask)
                handler.postDelayed(projectionCheckTask, 1200)
            }
        }
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventChangeTeamDestination(changeTeamDestination: ChangeTeamDestination) {
        // Null or zero coordinates are ignored. The new end is passed to mNaviManager directly,
        // skipping the license step and loading indicator in calculateRoute. endAddress keeps its
        // old value.
        if (changeTeamDestination.lat != null && changeTeamDestination.lon != null && changeTeamDestination.lat != 0f && changeTeamDestination.lon != 0f) {
            endName = changeTeamDestination.address
            endPoint = NaviLatLng(
                changeTeamDestination.lat.toDouble(), changeTeamDestination.lon.toDouble()
            )
            if (startPoint != null) {
                if (startName != null && endName != null) {
                    binding.mapSearchView.setRoute(startName!!, endName!!)
                }
                mNaviManager.calculateRoute(startPoint!!, endPoint!!, wayPoints)
            }
        }
    }

    /**
     * Handles a new destination the same way parseIntentExtras does, but leaves the team flag and
     * id alone. setIntent is not called, so getIntent still returns the launching intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            targetLatLng = intent.getParcelableExtra("intent_latlng")
            val name = intent.getStringExtra("intent_name")
            val address = intent.getStringExtra("intent_address")
            if (targetLatLng != null && name != null && name.isNotEmpty()) {
                endPoint = NaviLatLng(targetLatLng!!.latitude, targetLatLng!!.longitude)
                endName = name
                endAddress = address
                binding.mapSearchView.setEndName(name)
                calculateRoute()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The app-wide location and device info are saved into the state bundle so they can be put
        // back if the process is recreated.
        val bundle = Bundle()
        bundle.putParcelable("app_save_location", BreakthroughApp.location)
        bundle.putParcelable("app_save_device", BreakthroughApp.deviceInfo)
        outState.putBundle("app_bundle", bundle)
        super.onSaveInstanceState(outState)
        LogUtils.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>onSaveInstanceState")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Restored values overwrite the app fields only when present. This happens before super so
        // the fields are set ahead of any restore work.
        val bundle = savedInstanceState.getBundle("app_bundle")
        var aMapLocation: AMapLocation? = null
        var deviceInfo: DeviceInfo? = null
        if (bundle != null) {
            aMapLocation = bundle.getParcelable<AMapLocation>("app_save_location")
            deviceInfo = bundle.getParcelable<DeviceInfo>("app_save_device")
        }
        if (aMapLocation != null) {
            BreakthroughApp.location = aMapLocation
        }
        if (deviceInfo != null) {
            BreakthroughApp.deviceInfo = deviceInfo
        }
        super.onRestoreInstanceState(savedInstanceState)
        LogUtils.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>onRestoreInstanceState")
    }

    /**
     * The projection flag is cleared, the P2P service stopped, navigation stopped and the GaldeRa
     * activity marked inactive, so nothing keeps running after this screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        projecting = false
        stopP2pService()
        val string = getString(R.string.handcart_navigation)
        binding.mapInfoView.setHandcartText(string)
        stopNaviManager()
        NaviGalderaActivity.setNaviActive(false)
    }

    override fun onRouteDetail() {
        // Reads the routes from the NaviHelper singleton. When none exist, no dialog is shown.
        val routePlanList = NaviHelper.getInstance().routes
        if (routePlanList == null) {
            return
        } else {
            val routeListDialog = RouteListDialog(routePlanList)
            routeListDialog.showAllowingStateLoss(
                supportFragmentManager, RouteListDialog::class.java.simpleName
            )
        }
    }

    override fun onSendToCarRequested() {
        naviType = 1
        var localPointsInfo = ""
        // Way points are sent as a JSON list of LocationPoints, with each Double coordinate
        // narrowed to Float. For example, two tips give a two-element list. With none, an empty
        // string is sent.
        if (wayPointTips.size > 0) {
            val locationPoints = ArrayList<LocationPoints>()
            for (tip in wayPointTips) {
                if (null == tip) continue
                locationPoints.add(
                    LocationPoints(
                        tip.point.latitude.toFloat(), tip.point.longitude.toFloat()
                    )
                )
            }
            if (locationPoints.size > 0) {
                val pointsInfo = GsonUtils.toJson2(locationPoints)
                localPointsInfo = pointsInfo
            }
        }
        // Nothing is sent unless both the start and the end are known.
        if (null != startPoint && null != endPoint) {
            navigate(
                LatLng(startPoint!!.latitude, startPoint!!.longitude),
                LatLng(endPoint!!.latitude, endPoint!!.longitude),
                travelType,
                startName,
                endName,
                startAddress,
                endAddress,
                localPointsInfo,
                teamId
            )
        }
    }

    /**
     * Stops guidance and brings back the planning views. Unlike onExitCastRequested, it leaves
     * projecting and the P2P service untouched and sets the button to start_navi.
     */
    override fun onExitNaviRequested() {
        stopNaviManager()
        val string = getString(R.string.start_navi)
        binding.mapInfoView.setHandcartText(string)
        binding.mapScreenView.visibility = View.GONE
        binding.mapInfoView.visibility = View.VISIBLE
        binding.mapSearchView.visibility = View.VISIBLE
        calculateRoute()
    }

    override fun onRefreshRoute() {
        calculateRoute()
    }

    /**
     * Uses the same camera path as openScanCode but skips the saved device check.
     */
    override fun onScanRequested() {
        if (EasyPermissions.hasPermissions(this, *cameraPermissions)) {
            scanCodeLauncher.launch(Intent(this, ScanCodeActivity::class.java))
        } else {
            val description = getString(R.string.permission_description_shooting)
            requestPermissionsWithRationale(description, cameraPermissions)
        }
    }

    private fun calculateRoute() {
        // A start named my_location is moved to the latest app location on every call, so the
        // route starts from where the user is now. The check compares names, so any start carrying
        // that exact name is refreshed.
        if (startName == getString(R.string.my_location)) {
            val aMapLocation = BreakthroughApp.location
            if (aMapLocation != null) {
                startPoint = NaviLatLng(aMapLocation.latitude, aMapLocation.longitude)
                startName = getString(R.string.my_location)
                startAddress = aMapLocation.address
            }
        }
        // Both endpoints are needed. The result arrives in onCalculateRouteSuccess or
        // onCalculateRouteFailure, each of which hides the loading indicator.
        if (startPoint != null && endPoint != null) {
            showGeneralLoading("路线规划中")
            // With travel_type 0 the AMap license must be granted before calculating. A failed
            // grant shows a timeout toast and hides the loading indicator.
            if (BreakthroughApp.prefs2.getInt("travel_type", 0) == 0) {
                AmapLicenseManager.instance.grantLicense(this, object : AmapLicenseManager.LicenseResultListener {
                    override fun onFailed() {
                        ToastUtils.showShort(R.string.error_connect_timeout)
                        hideGeneralLoading()
                    }

                    override fun onSuccess() {
                        mNaviManager.calculateRoute(startPoint!!, endPoint!!, wayPoints)
                    }
                })
            } else {
                mNaviManager.calculateRoute(startPoint!!, endPoint!!, wayPoints)
            }
        }
    }

    override fun onGetNavigationText(s: String?) {}
    override fun onGetNavigationText(i: Int, s: String?) {}
    override fun onCalculateRouteFailure(errorInfo: AMapCalcRouteResult?) {
        // Only travelType "12" explains the failure in a dialog. Every failure hides the loading
        // indicator.
        if (travelType == "12") {
            val alertDialogBuilder = AlertDialog.Builder(this).apply {
                setTitle(getString(R.string.tips))
                setMessage(getString(R.string.tips_map))
                setCancelable(true)
                setPositiveButton(R.string.confirm) { dialog, _ ->
                    dialog.dismiss()
                }
            }
            alertDialog = alertDialogBuilder.create()
            alertDialog?.show()
        }
        hideGeneralLoading()
    }

    override fun onCalculateRouteFailure(i: Int) {
        hideGeneralLoading()
    }

    override fun onCalculateRouteSuccess(ints: IntArray?) {
        hideGeneralLoading()
    }

    override fun onSelectRouteId(i: Int) {
        // Redraws so the newly selected route is drawn as selected.
        onUpdateNaviPath()
    }

    override fun onCalculateRouteSuccess(routeInfo: AMapCalcRouteResult?) {
        if (routeInfo != null) {
            // aMap.clear removes every overlay, including the earlier routes. naviPaths is then
            // rebuilt in the order of routeid. For example, ids [12, 13] give a list [p12, p13]
            // and a map {12→p12, 13→p13}. Ids the SDK has no path for are skipped.
            aMap.clear()
            naviPaths.clear()
            val pathList = ArrayList<AMapNaviPath>()
            val allPaths = mNaviManager.navi?.naviPaths
            for (id in routeInfo.routeid) {
                val naviPath = allPaths?.get(id)
                if (naviPath != null) {
                    pathList.add(naviPath)
                    naviPaths.put(id, naviPath)
                }
            }
            binding.mapInfoView.setPathList(pathList)
            // Fits the camera to the bounds of the start and end with 10 px of padding.
            aMap.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    mNaviManager.getLatLngBounds(
                        startPoint, endPoint
                    ), 10
                )
            )
            binding.mapInfoView.visibility = View.VISIBLE
            val aMapNavi = mNaviManager.navi
            if (aMapNavi != null) {
                // The list highlights the path the SDK currently has selected.
                val currentNaviPath = aMapNavi.naviPath
                if (currentNaviPath != null) {
                    binding.mapInfoView.setSelectedPath(currentNaviPath)
                }
            }
        }
        hideGeneralLoading()
        // This runs even when routeInfo is null. The GaldeRa activity is then marked active
        // without any paths being listed.
        NaviGalderaActivity.setNaviActive(true)
        // Restriction details are fetched after the route list is filled.
        mNaviManager.updateRestrictionInfo(
            binding.mapInfoView, aMap, this
        )
    }

    override fun onUpdateNaviPath() {
        try {
            // A drawing failure is only logged, so the map keeps whatever was drawn before it.
            routeDrawer?.drawRoutes(routeOverlays, resources, aMap, mNaviManager.navi, this)
        } catch (e: Exception) {
            LogUtils.d("绘制纹理出错")
        }
    }

    private fun showProjectionScreen() {
        // The tip depends on the flag before it is set. A first call shows the waiting text; a
        // call while already projecting shows the connected text. Because the flag is set here,
        // before any connect event, a later disconnect event is not ignored.
        if (projecting) {
            binding.mapScreenView.setTip("投屏成功，正在投屏中...")
        } else {
            binding.mapScreenView.setTip("正在投屏中…")
        }
        projecting = true
        binding.mapScreenView.visibility = View.VISIBLE
        binding.mapSearchView.visibility = View.GONE
        binding.mapInfoView.visibility = View.GONE
        // The route line is shown only when both names are known.
        if (startName != null && endName != null) {
            binding.mapScreenView.setRoute(startName!!, endName!!)
        }
    }

    fun launchSearchLocation() {
        try {
            // Each endpoint goes into a Tip with its name and address. The position is added only
            // when a point exists.
            val start = Tip().apply {
                name = startName
                if (startPoint != null) {
                    setPostion(LatLonPoint(
                        startPoint!!.latitude, startPoint!!.longitude
                    ))
                }
                address = startAddress
            }

            val end = Tip().apply {
                name = endName
                if (endPoint != null) {
                    setPostion(LatLonPoint(
                        endPoint!!.latitude, endPoint!!.longitude
                    ))
                }
                address = endAddress
            }

            // Sends the current way points along with the endpoints. The answer comes back through
            // routeSearchLauncher, and any exception is only logged.
            val intent = Intent(this, SearchLocationActivity::class.java).putExtra(
                "intent_start_tip", start
            ).putExtra("intent_end_tip", end).putExtra("intent_is_point", true)
                .putParcelableArrayListExtra("intent_point_tip", wayPointTips)
            routeSearchLauncher.launch(intent)
        } catch (e: Exception) {
            LogUtils.d("value error")
        }
    }

    /**
     * Only RESULT_OK acts. Names and addresses are replaced whenever a tip is returned, but a
     * point only when the tip has one, so a name can change while the old coordinate stays.
     */
    private val routeSearchLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                val start = data?.getParcelableExtra<Tip>("intent_start_tip")
                val end = data?.getParcelableExtra<Tip>("intent_end_tip")
                val points = data?.getParcelableArrayListExtra<Tip>("intent_point_tip")
                if (start != null) {
                    if (start.point != null) {
                        startPoint = NaviLatLng(start.point.latitude, start.point.longitude)
                    }
                    startName = start.name
                    startAddress = start.address
                }
                if (end != null) {
                    if (end.point != null) {
                        endPoint = NaviLatLng(end.point.latitude, end.point.longitude)
                    }
                    endName = end.name
                    endAddress = end.address
                }
                // A non-empty list replaces both way point lists. The hint shows the count
                // followed by each name and a comma; for example, two points give the count 2,
                // then "A," and "B,". Each tip's point is assumed to be non-null.
                if (points != null && points.size != 0) {
                    wayPointTips = points
                    var planText = "经${points.size}地,"
                    wayPoints?.clear()
                    points.forEach { tip ->
                        planText += (tip.name + ",")
                        wayPoints?.add(NaviLatLng(tip.point.latitude, tip.point.longitude))
                    }
                    if (points.size > 0) {
                        binding.mapSearchView.setHintText(planText)
                    }
                }
                // A missing or empty list clears the hint and both way point lists.
                if (points == null || points.size == 0) {
                    binding.mapSearchView.setHintText("")
                    wayPointTips.clear()
                    wayPoints?.clear()
                }
                if (startName != null && endName != null) {
                    binding.mapSearchView.setRoute(startName!!, endName!!)
                }
                calculateRoute()
                // While projecting, the planning views come back so the new route can be chosen,
                // but projecting stays true.
                if (projecting) {
                    binding.mapScreenView.visibility = View.GONE
                    binding.mapInfoView.visibility = View.VISIBLE
                    binding.mapSearchView.visibility = View.VISIBLE
                }
            }
        }

    /**
     * Stored here and sent only as the intent_location extra.
     */
    private var isMyLocation = true

    /**
     * Like launchSearchLocation but without the way points or intent_is_point. The same launcher
     * handles the result, so a result with no way points clears the existing ones.
     */
    fun launchSearchLocationForMyLocation(isMyLocation: Boolean) {
        try {
            this.isMyLocation = isMyLocation
            val start = Tip().apply {
                name = startName
                if (startPoint != null) {
                    setPostion(LatLonPoint(
                        startPoint!!.latitude, startPoint!!.longitude
                    ))
                }
                address = startAddress
            }

            val end = Tip().apply {
                name = endName
                if (endPoint != null) {
                    setPostion(LatLonPoint(
                        endPoint!!.latitude, endPoint!!.longitude
                    ))
                }
                address = endAddress
            }

            val intent = Intent(this, SearchLocationActivity::class.java).putExtra(
                "intent_location", this.isMyLocation
            ).putExtra("intent_start_tip", start).putExtra("intent_end_tip", end)
            routeSearchLauncher.launch(intent)
        } catch (e: Exception) {
            LogUtils.d("value error")
        }
    }

    /**
     * Code 105 goes straight to EasyPermissions without the top rationale dialog. Its grant leads
     * to startGaldera.
     */
    private fun requestBackgroundLocation() {
        if (!EasyPermissions.hasPermissions(this, *backgroundLocationPermissions)) {
            val request = PermissionRequest.Builder(
                this, 105, *backgroundLocationPermissions
            ).setRationale(R.string.request_background_location).setPositiveButtonText(R.string.confirm)
                .setNegativeButtonText(R.string.cancel).build()
            EasyPermissions.requestPermissions(request)
        } else {
            startGaldera()
        }
    }

    override fun onPhoneNaviRequested() {
        // Opens NaviActivity and passes the team flag along.
        naviType = 0
        val intent = Intent(this, NaviActivity::class.java)
        intent.putExtra("intent_team", isTeamMode)
        startActivity(intent)
    }

    /**
     * Runs the same gate sequence as startNavigation. The background location request uses code
     * 105 so that a grant leads to startGaldera instead of the scanner.
     */
    override fun onShowGaldera() {
        if (!checkLocationReady()) {
            return
        }
        if (!checkBatteryOptimization()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !checkNotificationPermission()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestBackgroundLocation()
        } else {
            startGaldera()
        }
    }

    /**
     * A status of 1 from GaldeRa for navigation or cruise means it is busy, so the user chooses
     * first. Otherwise the presentation broadcast is sent to the GaldeRa package and then the
     * GaldeRa navi activity is opened.
     */
    private fun startGaldera() {
        val naviStatus = GalderaNaviBridge.getNaviStatus(this)
        val cruiseStatus = GalderaNaviBridge.getCruiseStatus(this)
        if (naviStatus == 1 || cruiseStatus == 1) {
            showGalderaDialog(naviStatus, cruiseStatus)
            return
        }
        NaviGalderaActivity.setNaviActive(true)
        val intent = Intent("com.baidu.galdera.action.LAUNCH_PRESENTATION")
        intent.putExtra("display_name", "galdera_rcc_display")
        intent.setPackage("com.baidu.galdera")
        sendBroadcast(intent)
        startActivity(Intent(this, NaviGalderaActivity::class.java))
    }

    /**
     * Submit only closes the dialog and leaves GaldeRa's current session running. Cancel exits
     * GaldeRa's navigation and cruise where active, then launches the presentation the same way
     * startGaldera does. The message and button text are replaced only when cruising.
     */
    private fun showGalderaDialog(naviStatus: Int, cruiseStatus: Int) {
        AlertDialog2.Builder(this).setLayoutId(R.layout.dialog_galdera_navi).setDimAmount(0.5f)
            .setWidthRatio(0.8f).setCancelable(true).setConvertListener(
            AlertDialog2.ViewConvertListener { dialog: AlertDialog2, view: View, position: Int ->
                val tvMessage = view.findViewById<TextView>(R.id.tv_message)
                val btnSubmit = view.findViewById<TextView>(R.id.btn_submit)
                val btnCancel = view.findViewById<TextView>(R.id.btn_cancel)
                val ivClose = view.findViewById<ImageView>(R.id.iv_close)
                if (cruiseStatus == 1) {
                    tvMessage.text = "CarLife正在巡航中，突破者请求发起新的导航，请选择"
                    btnSubmit.text = "GaldeRa"
                }
                btnSubmit.setOnClickListener { v: View? ->
                    dialog.dismiss()
                }
                btnCancel.setOnClickListener { v: View? ->
                    NaviGalderaActivity.setNaviActive(true)
                    if (naviStatus == 1) {
                        GalderaNaviBridge.sendExit(this)
                    }
                    if (cruiseStatus == 1) {
                        GalderaNaviBridge.sendExitCruise(this)
                    }
                    val intent = Intent("com.baidu.galdera.action.LAUNCH_PRESENTATION")
                    intent.putExtra("display_name", "galdera_rcc_display")
                    intent.setPackage("com.baidu.galdera")
                    sendBroadcast(intent)
                    startActivity(Intent(this, NaviGalderaActivity::class.java))
                    dialog.dismiss()
                }
                ivClose.setOnClickListener { v: View? ->
                    dialog.dismiss()
                }
            }).show()
    }

    /**
     * A full teardown: the flag is cleared, the planning views are restored, the P2P service and
     * guidance are stopped, and the route is calculated again.
     */
    override fun onExitCastRequested() {
        projecting = false
        binding.mapInfoView.visibility = View.VISIBLE
        binding.mapSearchView.visibility = View.VISIBLE
        binding.mapScreenView.visibility = View.GONE
        stopP2pService()
        val string = getString(R.string.handcart_navigation)
        binding.mapInfoView.setHandcartText(string)
        stopNaviManager()
        calculateRoute()
    }
}
