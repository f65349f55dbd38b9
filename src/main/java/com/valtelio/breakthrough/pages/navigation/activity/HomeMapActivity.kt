package com.valtelio.breakthrough.pages.navigation.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResult
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.AMapNaviListener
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
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Tip
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.team.activity.MyTeamActivity
import com.valtelio.breakthrough.widgets.MapPointView
import app.binding.HomeMapBinding
import dialog.AlertDialog2
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.navi.MapNaviSetup
import app.navi.NaviHelper
import app.navi.RouteOverlayHelper
import util.ViewUtils

/**
 * 首页导航地图。
 */
class HomeMapActivity :
    BaseMapActivity<HomeMapBinding>(),
    AMapNaviListener,
    MapPointView.PointSelectListener,
    EasyPermissions.PermissionCallbacks {

    /**
     * Nullable and created in initViews; every use goes through a safe call, so before initViews
     * runs the long-press lookup and the listener setup do nothing.
     */
    private var geocodeSearch: GeocodeSearch? = null
    /**
     * Assigned in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mNaviManager: NaviHelper

    private val copyrightBuilder = StringBuilder()
    private var trafficEnabled = false
    /**
     * Flipped before it is read, so the first tap sets it to false and switches to the normal map
     * with the content approval number; the second tap goes to satellite.
     */
    private var satelliteMode = true
    /**
     * Read only in onCalculateRouteSuccess, where the value 2 stops NaviActivity from opening;
     * with the starting value 0 the check passes.
     */
    private var routeStrategy = 0

    /**
     * Starts as a plain non-null instance so the permission callbacks can call dismiss even when
     * no explanation dialog was built; requestPermissionsWithDescription replaces it.
     */
    private var permissionDialog = AlertDialog2()
    /**
     * Coarse and fine location are checked and requested together as one group.
     */
    private val locationPermissions =
        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Registered as a field initializer, which meets the Activity Result API rule that
     * registration must happen before the activity reaches STARTED.
     */
    private val searchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleSearchResult(result)
    }

    override fun getViewBing(): HomeMapBinding {
        return HomeMapBinding.inflate(layoutInflater)
    }

    override fun createMapView(): MapView {
        return viewBinding.mapView
    }

    override fun initViews() {
        MapNaviSetup(aMap)
        geocodeSearch = GeocodeSearch(this)
        mNaviManager = NaviHelper.getInstance()
        mNaviManager.init(this, this)

        if (ScreenUtils.isPortrait()) {
            viewBinding.tvCopyright.text =
                copyrightBuilder.clear().append(getString(R.string.map_copyright_and_review_number)).append(" ")
                    .append(aMap.mapContentApprovalNumber)
            viewBinding.tvCopyright.visibility = View.VISIBLE
        }
    }

    override fun addEvents() {
        requestLocationPermission()
        bindClickListeners()

        aMap.setOnMapLongClickListener { latLng ->
            LogUtils.i("setOnMapLongClickListener>>>>>>>>>>>>>>>>>>>>>>>>>>>>${latLng.latitude}====${latLng.longitude}")
            // Reverse-geocodes the pressed point within a 200 m radius in AMap coordinates; the
            // answer arrives later in onRegeocodeSearched, which fills and shows the panel.
            val regeocodeQuery = RegeocodeQuery(LatLonPoint(latLng.latitude, latLng.longitude), 200f, "autonavi")
            geocodeSearch?.getFromLocationAsyn(regeocodeQuery)

            // Clearing the map before adding the marker removes every earlier overlay, so at most
            // one picked point is marked.
            aMap.clear()
            RouteOverlayHelper.instance.addLocationMarker(latLng, this, aMap)
        }

        aMap.setOnPOIClickListener { poi ->
            LogUtils.i("setOnPOIClickListener>>>>>>>>>>>>>>>>>>>>>>>>>>>>${poi.name}====${poi.coordinate}")
            // A POI already carries its name and coordinate, so the panel is filled directly with
            // no geocoder round trip.
            viewBinding.mapPointView.visibility = View.VISIBLE
            viewBinding.mapPointView.showPoi(poi)

            aMap.clear()
            RouteOverlayHelper.instance.addLocationMarker(poi.coordinate, this, aMap)
        }

        aMap.setOnMapClickListener {
            // Hides only the panel; the marker stays until the next pick clears the map.
            viewBinding.mapPointView.visibility = View.GONE
        }

        geocodeSearch?.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                LogUtils.i("onRegeocodeSearched>>>>>>>>>>>>>>>>>>>>>>>>>>>>${result?.regeocodeQuery?.latLonType}====${result?.regeocodeAddress}")
                // Only a null result is skipped; the panel then shows whatever the geocoder
                // returned.
                if (result != null) {
                    viewBinding.mapPointView.visibility = View.VISIBLE
                    viewBinding.mapPointView.showRegeocode(result)
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) = Unit
        })

        // The panel reports saves back through onAddFavorite.
        viewBinding.mapPointView.setPointSelectListener(this)
    }

    override fun initData() = Unit

    override fun onResume() {
        super.onResume()
        // Location restarts on every resume and is stopped only in onDestroy.
        startLocation()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result to EasyPermissions is what drives onPermissionsGranted and
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopLocation()
    }

    /**
     * The navigation callbacks from here to hideModeCross are left empty, including the Int
     * overloads of the route success and failure callbacks; only the AMapCalcRouteResult overloads
     * at the end of the class act.
     */
    override fun onInitNaviSuccess() = Unit

    override fun onStartNavi(type: Int) = Unit

    override fun onTrafficStatusUpdate() = Unit

    override fun onLocationChange(location: AMapNaviLocation?) = Unit

    override fun onGetNavigationText(type: Int, text: String?) = Unit

    override fun onGetNavigationText(text: String?) = Unit

    override fun onEndEmulatorNavi() = Unit

    override fun onArriveDestination() = Unit

    override fun onCalculateRouteFailure(errorInfo: Int) = Unit

    override fun onReCalculateRouteForYaw() = Unit

    override fun onReCalculateRouteForTrafficJam() = Unit

    override fun onArrivedWayPoint(wayID: Int) = Unit

    override fun onGpsOpenStatus(enabled: Boolean) = Unit

    override fun onInitNaviFailure() = Unit

    override fun onNaviInfoUpdate(p0: NaviInfo?) = Unit

    override fun onCalculateRouteSuccess(ids: IntArray?) = Unit

    override fun onServiceAreaUpdate(p0: Array<out AMapServiceAreaInfo>?) = Unit

    override fun showCross(p0: AMapNaviCross?) = Unit

    override fun hideCross() = Unit

    override fun showLaneInfo(p0: Array<out AMapLaneInfo>?, p1: ByteArray?, p2: ByteArray?) = Unit

    override fun showLaneInfo(p0: AMapLaneInfo?) = Unit

    override fun hideLaneInfo() = Unit

    override fun notifyParallelRoad(p0: Int) = Unit

    override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo>?) = Unit

    override fun OnUpdateTrafficFacility(p0: AMapNaviTrafficFacilityInfo?) = Unit

    override fun updateAimlessModeStatistics(p0: AimLessModeStat?) = Unit

    override fun updateAimlessModeCongestionInfo(p0: AimLessModeCongestionInfo?) = Unit

    override fun onPlayRing(p0: Int) = Unit

    override fun updateCameraInfo(p0: Array<out AMapNaviCameraInfo>?) = Unit

    override fun updateIntervalCameraInfo(p0: AMapNaviCameraInfo?, p1: AMapNaviCameraInfo?, p2: Int) = Unit

    override fun onNaviRouteNotify(p0: AMapNaviRouteNotifyData?) = Unit

    override fun onGpsSignalWeak(p0: Boolean) = Unit

    override fun showModeCross(p0: AMapModelCross?) = Unit

    override fun hideModeCross() = Unit

    /**
     * Both outcomes only close the explanation dialog; location is not restarted here, and the
     * next onResume starts it.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        permissionDialog.dismiss()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        permissionDialog.dismiss()
    }

    /**
     * Hands the point chosen in the panel to addFavoriteAddress.
     */
    override fun onAddFavorite(name: String?, latLng: LatLng?, address: String?) {
        addFavoriteAddress(name, latLng, address)
    }

    private fun bindClickListeners() {
        ViewUtils.setOnClick(viewBinding.titleBar.ivBack) { handleBackClick(it) }
        ViewUtils.setOnClick(viewBinding.titleBar.ivSetting) { handleSettingsClick(it) }
        ViewUtils.setOnClick(viewBinding.titleBar.tvSearch) { handleSearchClick(it) }
        ViewUtils.setOnClick(viewBinding.ivLocation) { handleLocateClick(it) }
        ViewUtils.setOnClick(viewBinding.mapLayer.mapTraffic) { toggleTraffic(it) }
        ViewUtils.setOnClick(viewBinding.mapLayer.mapSatellite) { toggleMapType(it) }
        ViewUtils.setOnClick(viewBinding.btnRoutePlan) { handleRoutePlanClick(it) }
        ViewUtils.setOnClick(viewBinding.btnTeam) { handleTeamClick(it) }
    }

    private fun handleBackClick(view: View) {
        finish()
    }

    private fun handleSettingsClick(view: View) {
        startActivity(Intent(this, MapSettingActivity::class.java))
    }

    private fun handleSearchClick(view: View) {
        searchLauncher.launch(Intent(this, SearchMapActivity::class.java))
    }

    /**
     * Does nothing when BreakthroughApp has no current location.
     */
    private fun handleLocateClick(view: View) {
        BreakthroughApp.getCurrentLocation()?.let { location ->
            moveCameraTo(LatLng(location.latitude, location.longitude))
        }
    }

    private fun handleSearchResult(result: ActivityResult) {
        // Cancelled or failed searches leave the map and panel unchanged.
        if (result.resultCode != Activity.RESULT_OK) return
        val returnedData = result.data
        val tip = returnedData?.getParcelableExtra<Tip>("intent_bundle")
        // The panel becomes visible even when no Tip is under "intent_bundle"; in that case it
        // keeps its previous content.
        viewBinding.mapPointView.visibility = View.VISIBLE

        tip?.let {
            viewBinding.mapPointView.showTip(it)
            val latLonPoint = it.point
            moveCameraTo(LatLng(latLonPoint.latitude, latLonPoint.longitude))
            // Same single-marker rule as the long-press and POI handlers: clear, then add one
            // marker at the tip's point.
            aMap.clear()
            RouteOverlayHelper.instance.addLocationMarker(LatLng(latLonPoint.latitude, latLonPoint.longitude), this, aMap)
        }
    }

    private fun handleRoutePlanClick(view: View) {
        startActivity(Intent(this, RoutePlanActivity::class.java))
    }

    private fun toggleTraffic(view: View) {
        // The flag, not the map's current state, decides the new value, so the first tap turns
        // traffic on.
        trafficEnabled = !trafficEnabled
        aMap.isTrafficEnabled = trafficEnabled
    }

    private fun toggleMapType(view: View) {
        satelliteMode = !satelliteMode
        if (satelliteMode) {
            aMap.mapType = AMap.MAP_TYPE_SATELLITE
            viewBinding.tvCopyright.text =
                copyrightBuilder.clear().append(getString(R.string.map_copyright_and_review_number)).append(" ")
                    .append(aMap.satelliteImageApprovalNumber)
        } else {
            aMap.mapType = AMap.MAP_TYPE_NORMAL
            viewBinding.tvCopyright.text =
                copyrightBuilder.clear().append(getString(R.string.map_copyright_and_review_number)).append(" ")
                    .append(aMap.mapContentApprovalNumber)
        }
    }

    private fun handleTeamClick(view: View) {
        startActivity(Intent(this, MyTeamActivity::class.java))
    }

    private fun requestLocationPermission() {
        // hasPermissions is true only when both permissions are held, so missing either one
        // triggers the request.
        if (!EasyPermissions.hasPermissions(this, *locationPermissions)) {
            requestPermissionsWithDescription(getString(R.string.permission_description_location))
        }
    }

    private fun requestPermissionsWithDescription(permissionDescription: String) {
        // Request code 101 identifies this request in the EasyPermissions callbacks; the rationale
        // and button texts are used when EasyPermissions has to explain the request.
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this,
                101,
                *locationPermissions
            )
                .setRationale(R.string.rationale_for_location)
                .setPositiveButtonText(R.string.confirm)
                .setNegativeButtonText(R.string.cancel)
                .build()
        )
        // 首次申请时在顶部显示权限用途说明
        if (!EasyPermissions.somePermissionDenied(this, *locationPermissions)) {
            // The dialog opens after the system request is issued and sits at the top of the
            // screen next to it; whichever permission callback comes first dismisses it.
            permissionDialog = AlertDialog2.AlertDialogBuilder(this)
                .setGravity(Gravity.TOP)
                .setTitle("权限使用说明")
                .setMessage(permissionDescription)
                .show()
        }
    }

    override fun onCalculateRouteFailure(result: AMapCalcRouteResult?) {
        // Failure is only logged; the screen shows nothing to the user.
        LogUtils.i("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<算路失败>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")
    }

    override fun onCalculateRouteSuccess(result: AMapCalcRouteResult?) {
        LogUtils.i("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<算路成功>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")
        // With routeStrategy at 2, a successful route is logged but leads nowhere.
        if (routeStrategy == 2) return
        // NaviActivity opens only when ActivityUtils.getTopActivity() returns this activity, so a
        // route result that arrives while another screen is in front starts nothing.
        if (ActivityUtils.getTopActivity() == this) {
            startActivity(Intent(this, NaviActivity::class.java))
        }
    }
}
