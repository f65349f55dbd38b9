/*
 * Searches for points of interest by keyword near the app's last known location, shows them as map
 * markers, and hosts navigation, Wi-Fi P2P and scan-code hooks. initData reads the "intent_title"
 * extra into searchPoi. That runs an asynchronous PoiSearchV2 query whose result, in
 * onPoiSearched, replaces poiList, and updateOverlay redraws the markers from it. Tapping a marker
 * fills mapPointView, whose callbacks come back here to save favorites or start a scan, and the
 * exit callback of mapScreenView stops P2P and navigation. Most AMapNaviListener callbacks are
 * empty, and only onCalculateRouteSuccess acts, by opening NaviActivity.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.content.Intent
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.view.Gravity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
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
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.navigation.p2p.WifiP2pEventHandler
import com.valtelio.breakthrough.widgets.MapPointView
import com.valtelio.breakthrough.widgets.MapScreenView
import app.binding.SearchPoiBinding
import dialog.AlertDialog2
import app.navi.MapNaviSetup
import app.navi.NaviHelper
import ui.widget.MapMarkerManager
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import util.KeyValueStore
import util.ViewUtils
import app.wifi.WifiP2pHelper

class SearchPoiActivity : BaseMapActivity<SearchPoiBinding>(), PoiSearchV2.OnPoiSearchListener, MapPointView.PointSelectListener, AMapNaviListener, EasyPermissions.PermissionCallbacks, MapScreenView.MapScreenListener {
    /**
     * Assigned in initViews, and releaseNaviManager reads it from onDestroy and
     * onExitCastRequested, so initViews must have run first.
     */
    lateinit var mNaviManager: NaviHelper
    var poiSearch: PoiSearchV2? = null
    /**
     * Keeps the manager of the last drawn result so the next updateOverlay can remove its markers
     * first.
     */
    var poiOverlay: MapMarkerManager? = null
    /**
     * Read only in onCalculateRouteSuccess, where the value 2 stops NaviActivity from opening, and
     * no member of this class assigns it.
     */
    var naviType = 0
    /**
     * The same list instance is handed to each new MapMarkerManager, and onPoiSearched clears and
     * refills it in place.
     */
    val poiList = ArrayList<PoiItemV2>()
    /**
     * Starts as a default instance so both permission callbacks can call dismiss even when
     * requestCameraPermission never built a dialog.
     */
    var permissionDialog = AlertDialog2()
    val cameraPermissions = arrayOf("android.permission.CAMERA")
    val backgroundLocationPermissions = arrayOf("android.permission.ACCESS_BACKGROUND_LOCATION")
    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity is started.
     */
    val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        it.resultCode
    }
    val p2pHandler = WifiP2pEventHandler(object : WifiP2pEventHandler.P2pListener {
        // Connects to the saved device once it shows up among the discovered peers
        override fun onDevicesChanged(collection: Collection<WifiP2pDevice>?) {
            LogUtils.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>notifyP2pDeviceChanged$collection")
            // A null stored name never equals a device name, so no connection is attempted in that
            // case.
            val deviceName = KeyValueStore.getInstance().getString("device_name")
            var device: WifiP2pDevice? = null
            if (collection != null && !collection.isEmpty()) {
                // The loop does not stop at the first match, so if several peers share the stored
                // name, the last one in the collection is connected.
                for (item in collection) {
                    if (item.deviceName.equals(deviceName)) {
                        device = item
                    }
                }
            }
            if (device != null) {
                WifiP2pHelper.getInstance().connect(device)
            }
        }

        override fun onConnectionInfo(info: WifiP2pInfo?) {
        }

        override fun onDisconnected() {
        }
    })

    override fun getViewBing(): SearchPoiBinding {
        return SearchPoiBinding.inflate(layoutInflater)
    }

    override fun createMapView(): MapView {
        return viewBinding.mapView
    }

    override fun initViews() {
        MapNaviSetup(aMap)
        mNaviManager = NaviHelper.getInstance()
        mNaviManager.init(this, this)
    }

    override fun initData() {
        // Without this extra, no search runs and the map shows no POI markers.
        val search = intent.getStringExtra("intent_title")
        if (search != null) {
            searchPoi(search)
        }
    }

    override fun addEvents() {
        // Returning true consumes the click, so the map's default marker handling is skipped. Any
        // marker makes the panel visible, but only one whose object is a PoiItemV2 fills it.
        aMap.setOnMarkerClickListener { marker ->
            viewBinding.mapPointView.setVisibility(View.VISIBLE)
            val item = marker.`object`
            if (item is PoiItemV2) {
                viewBinding.mapPointView.showPoiItem(item)
            }
            true
        }
        ViewUtils.setOnClick(viewBinding.ivBack) {
            finish()
        }
        viewBinding.mapPointView.setPointSelectListener(this)
        viewBinding.mapScreenView.setMapScreenListener(this)
    }

    fun searchPoi(keyword: String) {
        val location = BreakthroughApp.getLocation()
        // With no known location, the search is skipped silently and the existing markers stay.
        if (location != null) {
            val query = PoiSearchV2.Query(keyword, "", location.city)
            // Each page of results holds at most 10 POIs, so at most 10 markers appear per search.
            query.setPageSize(10)
            poiSearch = PoiSearchV2(this, query)
            // The bound is a circle of radius 5000 metres around the stored latitude and
            // longitude, inside the city given to the query.
            poiSearch?.setBound(PoiSearchV2.SearchBound(LatLonPoint(location.latitude, location.longitude), 5000))
            poiSearch?.setOnPoiSearchListener(this)
            // Runs off the main thread, and the result comes back through onPoiSearched because
            // this activity was set as the listener.
            poiSearch?.searchPOIAsyn()
        }
    }

    override fun onPoiItemSearched(p0: PoiItemV2?, p1: Int) {
    }

    override fun onPoiSearched(poiResult: PoiResultV2?, rCode: Int) {
        // Failure codes are ignored, so the markers of the previous successful search remain on
        // the map.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            LogUtils.i("onPoiSearched size: ${poiResult?.pois?.size}")
            if (poiResult != null) {
                poiList.clear()
                poiList.addAll(poiResult.pois)
                updateOverlay()
            }
        }
    }

    fun updateOverlay() {
        // On the first call poiOverlay is still null and nothing is removed. Later calls clear the
        // old markers so results do not pile up, and fitBounds then moves the camera to contain
        // the new ones.
        poiOverlay?.removeMarkers()
        poiOverlay = MapMarkerManager(this, aMap, poiList)
        poiOverlay?.addMarkers()
        poiOverlay?.fitBounds()
    }

    override fun onResume() {
        super.onResume()
        // Paired with stopLocation in onPause, so location updates run only while this screen is
        // in the foreground.
        startLocation()
    }

    override fun onPause() {
        super.onPause()
        stopLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also done in onExitCastRequested, so stopNavi may run twice for one session.
        stopP2pService()
        releaseNaviManager()
    }

    override fun onAddFavorite(name: String?, location: LatLng?, address: String?) {
        addFavoriteAddress(name, location, address)
    }

    override fun onExitNaviRequested() {
    }

    override fun onScanRequested() {
        // With the camera permission already held, the scanner opens at once. Otherwise the
        // request goes through requestCameraPermission, and onPermissionsGranted opens the scanner
        // later.
        if (EasyPermissions.hasPermissions(this, *cameraPermissions)) {
            scanLauncher.launch(Intent(this, ScanCodeActivity::class.java))
        } else {
            requestCameraPermission(getString(R.string.permission_description_shooting))
        }
    }

    fun requestCameraPermission(permissionDescription: String) {
        // Request code 101 is the value onPermissionsGranted checks before it opens the scanner.
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(this, 101, *cameraPermissions)
                .setRationale(R.string.rationale_for_camera)
                .setPositiveButtonText(R.string.confirm)
                .setNegativeButtonText(R.string.cancel)
                .build()
        )
        // The explanation dialog is pinned to the top next to the system prompt, and only when
        // EasyPermissions reports that no camera permission has been denied before.
        if (!EasyPermissions.somePermissionDenied(this, *cameraPermissions)) {
            permissionDialog = AlertDialog2.Builder(this)
                .setGravity(Gravity.TOP)
                .setTitle("权限使用说明")
                .setMessage(permissionDescription)
                .show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The explanation dialog is dismissed whether or not the permission is granted.
        permissionDialog.dismiss()
        if (requestCode == 101) {
            scanLauncher.launch(Intent(this, ScanCodeActivity::class.java))
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        permissionDialog.dismiss()
    }

    fun releaseNaviManager() {
        mNaviManager.stopNavi()
    }

    override fun onExitCastRequested() {
        // Brings back the point panel and hides the map screen view, then stops P2P and
        // navigation.
        viewBinding.mapPointView.setVisibility(View.VISIBLE)
        viewBinding.mapScreenView.setVisibility(View.GONE)
        stopP2pService()
        releaseNaviManager()
    }

    /**
     * From here on, the AMapNaviListener callbacks are empty, so these navigation events have no
     * effect on this screen. The exception is onCalculateRouteSuccess at the end.
     */
    override fun OnUpdateTrafficFacility(trafficInfo: AMapNaviTrafficFacilityInfo) {
        //no impl
    }

    override fun showCross(cross: AMapNaviCross) {
        //no impl
    }

    override fun hideCross() {
        //no impl
    }

    override fun showLaneInfo(laneInfo: Array<AMapLaneInfo>, laneBackgroundInfo: ByteArray, laneRecommendedInfo: ByteArray) {
        //no impl
    }

    override fun showLaneInfo(laneInfo: AMapLaneInfo) {
        //no impl
    }

    override fun hideLaneInfo() {
        //no impl
    }

    override fun updateCameraInfo(aMapNaviCameraInfos: Array<AMapNaviCameraInfo>) {
        //no impl
    }

    override fun updateIntervalCameraInfo(aMapNaviCameraInfo: AMapNaviCameraInfo, aMapNaviCameraInfo1: AMapNaviCameraInfo, i: Int) {
        //no impl
    }

    override fun onServiceAreaUpdate(amapServiceAreaInfos: Array<AMapServiceAreaInfo>) {
        //no impl
    }

    override fun showModeCross(aMapModelCross: AMapModelCross) {
        //no impl
    }

    override fun hideModeCross() {
        //no impl
    }

    override fun onInitNaviFailure() {
        //no impl
    }

    override fun onInitNaviSuccess() {
        //no impl
    }

    override fun onStartNavi(type: Int) {
        //no impl
    }

    override fun onTrafficStatusUpdate() {
        //no impl
    }

    override fun onLocationChange(location: AMapNaviLocation) {
        //no impl
    }

    override fun onGetNavigationText(type: Int, text: String) {
        //no impl
    }

    override fun onGetNavigationText(text: String) {
        //no impl
    }

    override fun onEndEmulatorNavi() {
        //no impl
    }

    override fun onArriveDestination() {
        //no impl
    }

    override fun onCalculateRouteFailure(errorInfo: Int) {
        //no impl
    }

    override fun onReCalculateRouteForYaw() {
        //no impl
    }

    override fun onReCalculateRouteForTrafficJam() {
        //no impl
    }

    override fun onArrivedWayPoint(wayID: Int) {
        //no impl
    }

    override fun onGpsOpenStatus(enabled: Boolean) {
        //no impl
    }

    override fun onNaviInfoUpdate(naviinfo: NaviInfo) {
        //no impl
    }

    override fun updateAimlessModeCongestionInfo(congestionInfo: AimLessModeCongestionInfo) {
        //no impl
    }

    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat) {
        //no impl
    }

    override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo>?) {
        //no impl
    }

    override fun onCalculateRouteSuccess(ints: IntArray) {
        //no impl
    }

    override fun notifyParallelRoad(i: Int) {
        //no impl
    }

    override fun onGpsSignalWeak(b: Boolean) {
        //no impl
    }

    override fun onPlayRing(type: Int) {
        //no impl
    }

    /**
     * A failed route calculation gives the user no feedback here, and NaviActivity is simply not
     * opened.
     */
    override fun onCalculateRouteFailure(routeResult: AMapCalcRouteResult) {
        //no impl
    }

    override fun onNaviRouteNotify(data: AMapNaviRouteNotifyData) {
        //no impl
    }

    override fun onCalculateRouteSuccess(result: AMapCalcRouteResult) {
        LogUtils.i("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<算路成功>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")
        // When naviType is 2, a successful route is only logged and the user stays on this screen.
        if (naviType == 2) {
            return
        }
        // Only open navigation when this screen is still in front
        if (ActivityUtils.getTopActivity() == this) {
            // NaviActivity is opened without extras, so any route it shows must come from state
            // kept outside this activity.
            startActivity(Intent(this, NaviActivity::class.java))
        }
    }
}
