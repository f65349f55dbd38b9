/*
 * Shows one check-in record on a map, with markers for its Wi-Fi, satellite and base-station
 * positions, the device's latest GPS position from the presenter, and the user's own location.
 * initData parses the record from the intent. initViews builds the map and bottom sheet and places
 * the record's markers. addEvents asks for location permission, requests the device position and
 * wires the buttons. Tapping a marker or button fills the shared bottom sheet with that source's
 * details, and reverse-geocoded addresses arrive later through onRegeocodeResult. Because the show
 * methods dereference checkInHistoryInfo with !!, the record must be parsed before initViews runs.
 */
package com.valtelio.breakthrough.pages.device.activity

import android.Manifest
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.CheckInHistoryInfo
import com.valtelio.breakthrough.pojo.DeviceGps
import app.binding.CheckInHistoryDetailsBinding
import app.mvp.view.DeviceGpsView
import app.presenter.DeviceGpsPresenter
import map.MapController
import map.Regeocoder
import dialog.AlertDialog2
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import utils.JsonUtils
import util.ViewUtils

/**
 * Implements the presenter, geocoder, map-location and EasyPermissions callbacks, so each of those
 * helpers reports back into this activity.
 */
class CheckInHistoryDetailsActivity : MvpActivity<CheckInHistoryDetailsBinding>(),
    DeviceGpsView, Regeocoder.GeocodeCallback, MapController.LocationCallback, EasyPermissions.PermissionCallbacks {
    /**
     * Parsed in initData; stays null when the extra is missing or empty, and the show methods that
     * use !! then throw.
     */
    private var checkInHistoryInfo: CheckInHistoryInfo? = null
    private var bottomSheet: BottomSheetBehavior<View>? = null
    /**
     * Latest position delivered to showGps; null until the first response, so car-marker matching
     * falls back to 0.0 coordinates.
     */
    private var deviceGps: DeviceGps? = null
    private var mapController: MapController? = null
    private var regeocoder: Regeocoder? = null
    /**
     * Written by onRegeocodeResult and onSearchFailed; in this class it is only read for logging.
     */
    private var currentAddress: String? = null
    /**
     * Replaced by the dialog built in showPermissionDialog; until then dismiss calls act on this
     * unshown default instance.
     */
    private var permissionDialog: AlertDialog2 = AlertDialog2()

    /**
     * Checked and requested as a pair, so hasPermissions is true only when both are granted.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Holds at most two fixes between calls to showGps. The first fix leaves one entry; the second
     * makes two, a segment is drawn and the oldest is dropped.
     */
    private val gpsHistory = ArrayList<DeviceGps>()

    override fun loadData() {
    }

    /**
     * Only reverse geocoding is requested here, so forward results are ignored.
     */
    override fun onGeocodeResult(result: GeocodeResult) {
    }

    /**
     * With both permissions already held, location is enabled at once; otherwise enabling waits
     * for onPermissionsGranted.
     */
    private fun requestLocationPermission() {
        if (EasyPermissions.hasPermissions(this, *locationPermissions)) {
            mapController?.enableLocation(this)
        } else {
            val permissionDescription = getString(R.string.permission_description_location)
            showPermissionDialog(permissionDescription)
        }
    }

    /**
     * Whichever reverse lookup finishes last sets the text, whether it was started for the car or
     * for the user's location.
     */
    override fun onRegeocodeResult(result: RegeocodeResult) {
        LogUtils.i("address", "result: ${result.regeocodeAddress.formatAddress}")
        viewBinding.bottomSheet.addressText.text = result.regeocodeAddress.formatAddress
        currentAddress = result.regeocodeAddress.formatAddress
    }


    /**
     * Calls the three record views in Wi-Fi, satellite, base-station order, with false so each
     * adds its marker. Every source with usable coordinates also moves the camera and rewrites the
     * sheet, so the last valid one is what stays shown. For example, if the base-station
     * coordinates are 0.0, the sheet ends on the satellite fix.
     */
    override fun initViews() {
        initMap()
        initBottomSheet()
        viewBinding.bottomSheet.buttonRow.visibility = View.GONE
        showWifiLocation(false)
        showGpsLocation(false)
        showBaseStationLocation(false)
    }

    /**
     * Uses request code 101. The extra top-aligned explanation dialog is built only when
     * somePermissionDenied reports false, so it does not appear alongside the EasyPermissions
     * rationale prompt.
     */
    private fun showPermissionDialog(permissionDescription: String) {
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(this, 101, *locationPermissions)
                .setRationale(R.string.rationale_for_location)
                .setPositiveButtonText(R.string.confirm)
                .setNegativeButtonText(R.string.cancel)
                .build()
        )
        if (!EasyPermissions.somePermissionDenied(this, *locationPermissions))
            permissionDialog = AlertDialog2.AlertDialogBuilder(this)
                .setGravity(Gravity.TOP)
                .setTitle("权限使用说明")
                .setMessage(permissionDescription)
                .show()
    }


    /**
     * The marker listener matches the tapped position against each known source using exact LatLng
     * equality.
     */
    private fun initMap() {
        mapController = MapController(this, viewBinding.mapView)
        regeocoder = Regeocoder(this, this)
        // Shows the details of whichever location marker was tapped
        mapController?.setOnMarkerClickListener(AMap.OnMarkerClickListener { marker ->
            val currentPosition = marker.position
            // Missing record coordinates become 0.0 so a LatLng can still be built for comparison.
            val wifiLat = checkInHistoryInfo?.wifiLat ?: 0.0
            val wifiLon = checkInHistoryInfo?.wifiLon ?: 0.0
            val gpsLat = checkInHistoryInfo?.gpsLat ?: 0.0
            val gpsLon = checkInHistoryInfo?.gpsLon ?: 0.0
            val stationLat = checkInHistoryInfo?.stationLat ?: 0.0
            val stationLon = checkInHistoryInfo?.stationLon ?: 0.0

            val deviceLat = deviceGps?.lat ?: 0.0
            val deviceLon = deviceGps?.lon ?: 0.0

            // The first matching branch wins, so if the Wi-Fi and satellite fixes share
            // coordinates, a tap shows the Wi-Fi details. A position that matches nothing changes
            // nothing.
            when (currentPosition) {
                LatLng(wifiLat, wifiLon) -> {
                    showWifiLocation(true)
                }
                LatLng(gpsLat, gpsLon) -> {
                    showGpsLocation(true)
                }
                LatLng(stationLat, stationLon) -> {
                    showBaseStationLocation(true)
                }
                LatLng(deviceLat, deviceLon) -> {
                    showCarLocation()
                }
                // When no user location is known, this compares against (0.0, 0.0).
                LatLng(mapController?.getMyLocationData()?.latitude ?: 0.0,
                    mapController?.getMyLocationData()?.longitude ?: 0.0) -> {
                    showMyLocation()
                }
            }
            // Returning true marks the tap as handled by this listener.
            true
        })
    }

    /**
     * Starts expanded. The callback swaps the arrow icon only for the expanded and collapsed
     * states, so dragging or settling leaves the icon unchanged.
     */
    private fun initBottomSheet() {
        bottomSheet = BottomSheetBehavior.from(viewBinding.bottomSheet.root)
        bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        viewBinding.bottomSheet.expandIcon.setImageResource(R.mipmap.img_collapsed)
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        viewBinding.bottomSheet.expandIcon.setImageResource(R.mipmap.arrow_up)
                    }
                    else -> {}
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }


    /**
     * The extra holds the record as JSON; null or empty input leaves checkInHistoryInfo null.
     */
    override fun initData() {
        if (!intent.getStringExtra("sign_in_history_info").isNullOrEmpty()) {
            checkInHistoryInfo = JsonUtils.fromJson(intent.getStringExtra("sign_in_history_info"), CheckInHistoryInfo::class.java)
        }
        LogUtils.i("mira", "------签到历史信息：$checkInHistoryInfo")
    }

    /**
     * Asks for permission first, then loads the device position and finally attaches the click
     * handlers.
     */
    override fun addEvents() {
        requestLocationPermission()
        mPresenter.loadDeviceGps(true)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        ViewUtils.setOnClickListener(viewBinding.bottomSheet.expandIcon, this::onBottomSheetToggle)
        ViewUtils.setOnClickListener(viewBinding.bottomSheet.carLocationIcon, this::onCarLocationClick)
        ViewUtils.setOnClickListener(viewBinding.bottomSheet.myLocationIcon, this::onMyLocationClick)
        ViewUtils.setOnClickListener(viewBinding.mapControl.mapTraffic, this::onTrafficClick)
        ViewUtils.setOnClickListener(viewBinding.mapControl.mapSatellite, this::onMapTypeClick)
    }

    private fun onMapTypeClick(view: View) {
        mapController?.toggleMapType()
    }

    private fun onTrafficClick(view: View) {
        mapController?.toggleTraffic()
    }

    private fun onMyLocationClick(view: View) {
        showMyLocation()
    }

    private fun onCarLocationClick(view: View) {
        showCarLocation()
    }

    /**
     * Any state other than expanded, including dragging or settling, switches to expanded.
     */
    private fun onBottomSheetToggle(view: View) {
        bottomSheet?.state = if (bottomSheet?.state == BottomSheetBehavior.STATE_EXPANDED) {
            BottomSheetBehavior.STATE_COLLAPSED
        } else {
            BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Skips entirely when either coordinate is 0.0 or null. isShowing is true when a marker is
     * tapped, and then the existing marker is not added again.
     */
    private fun showWifiLocation(isShowing: Boolean) {
        val wifiLat = checkInHistoryInfo!!.wifiLat
        val wifiLon = checkInHistoryInfo!!.wifiLon
        if (wifiLat != 0.0 && wifiLon != 0.0 && wifiLat != null && wifiLon != null) {
            mapController?.animateTo(wifiLat, wifiLon)
            if (!isShowing) {
                mapController?.showDeviceMarker(wifiLat, wifiLon, R.mipmap.ic_check_in_history_position_marker_wifi, 0.5f, 1f)
            }
            viewBinding.bottomSheet.titleText.text = "WIFI定位"
            viewBinding.bottomSheet.dateText.text = checkInHistoryInfo?.wifiDate ?: getString(R.string.default_text)
            viewBinding.bottomSheet.speedText.visibility = View.GONE
            viewBinding.bottomSheet.dateText.visibility = View.VISIBLE
            viewBinding.bottomSheet.errorRangeText.visibility = View.GONE
            viewBinding.bottomSheet.addressText.text = checkInHistoryInfo!!.wifiAddress
        }
    }

    /**
     * Unlike the other record sources, this shows the error range, which is the stationRange value
     * followed by the metre unit, for example 500 becomes "500米".
     */
    private fun showBaseStationLocation(isShowing: Boolean) {
        val stationLat = checkInHistoryInfo!!.stationLat
        val stationLon = checkInHistoryInfo!!.stationLon
        if (stationLat != 0.0 && stationLon != 0.0 && stationLat != null && stationLon != null) {
            mapController?.animateTo(stationLat, stationLon)
            if (!isShowing) {
                mapController?.showDeviceMarker(stationLat, stationLon, R.mipmap.ic_check_in_history_position_marker_base_station, 0.5f, 1f)
            }
            viewBinding.bottomSheet.titleText.text = "基站定位"
            viewBinding.bottomSheet.dateText.text = checkInHistoryInfo?.stationDate ?: getString(R.string.default_text)
            viewBinding.bottomSheet.speedText.visibility = View.GONE
            viewBinding.bottomSheet.dateText.visibility = View.VISIBLE
            viewBinding.bottomSheet.errorRangeText.visibility = View.VISIBLE
            viewBinding.bottomSheet.addressText.text = checkInHistoryInfo!!.stationAddress
            viewBinding.bottomSheet.errorRangeText.text = "${checkInHistoryInfo!!.stationRange}米"
        }
    }

    private fun showGpsLocation(isShowing: Boolean) {
        val gpsLat = checkInHistoryInfo!!.gpsLat
        val gpsLon = checkInHistoryInfo!!.gpsLon
        if (gpsLat != 0.0 && gpsLon != 0.0 && gpsLat != null && gpsLon != null) {
            mapController?.animateTo(gpsLat, gpsLon)
            if (!isShowing) {
                mapController?.showDeviceMarker(gpsLat, gpsLon, R.mipmap.ic_check_in_history_position_marker_satellite, 0.5f, 1f)
            }
            viewBinding.bottomSheet.titleText.text = "卫星定位"
            viewBinding.bottomSheet.dateText.text = checkInHistoryInfo?.gpsDate ?: getString(R.string.default_text)
            viewBinding.bottomSheet.speedText.visibility = View.GONE
            viewBinding.bottomSheet.dateText.visibility = View.VISIBLE
            viewBinding.bottomSheet.errorRangeText.visibility = View.GONE
            viewBinding.bottomSheet.addressText.text = checkInHistoryInfo!!.gpsAddress
        }
    }

    /**
     * Adds a marker and starts a reverse lookup on every call. The labels are set even when
     * deviceGps is null, falling back to default text. The speed, for example 42, is passed as
     * "42" into the km_h format, and the address text shows the error string until a lookup result
     * replaces it.
     */
    private fun showCarLocation() {
        val gps = deviceGps
        if (gps != null) {
            mapController?.animateTo(gps.lat, gps.lon)
            mapController?.addDeviceMarker(gps.lat, gps.lon, R.mipmap.ic_map_car, 0.5f, 1.0f)
            regeocoder?.regeocode(gps.lat, gps.lon)
        }
        viewBinding.bottomSheet.titleText.text = getString(R.string.car_location)
        viewBinding.bottomSheet.dateText.visibility = View.VISIBLE
        viewBinding.bottomSheet.speedText.visibility = View.VISIBLE
        viewBinding.bottomSheet.errorRangeText.visibility = View.GONE
        LogUtils.i("mira", "------mCarAddress $currentAddress")
        viewBinding.bottomSheet.addressText.text = getString(R.string.address_error)
        viewBinding.bottomSheet.dateText.text = deviceGps?.date ?: getString(R.string.default_text)
        val speed = deviceGps?.speed ?: getString(R.string.default_text)
        viewBinding.bottomSheet.speedText.text = String.format(getString(R.string.km_h), speed.toString())
    }

    /**
     * Hides the date and speed with INVISIBLE rather than GONE, so they keep their layout space. A
     * reverse lookup starts only when the map already has a location fix.
     */
    private fun showMyLocation() {
        mapController?.moveToMyLocation()
        val location = mapController?.getMyLocationData()
        if (location != null) {
            regeocoder?.regeocode(location.latitude, location.longitude)
        }
        viewBinding.bottomSheet.titleText.text = getString(R.string.my_location)
        viewBinding.bottomSheet.dateText.visibility = View.INVISIBLE
        viewBinding.bottomSheet.speedText.visibility = View.INVISIBLE
        viewBinding.bottomSheet.errorRangeText.visibility = View.GONE
    }


    /**
     * Each read of mPresenter constructs a new DeviceGpsPresenter bound to this view.
     */
    override val mPresenter: DeviceGpsPresenter
        get() = DeviceGpsPresenter(this)

    /**
     * A failed reverse lookup shows the address error text and stores the same text.
     */
    override fun onSearchFailed() {
        viewBinding.bottomSheet.addressText.text = getString(R.string.address_error)
        currentAddress = getString(R.string.address_error)
    }

    override fun getViewBing(): CheckInHistoryDetailsBinding {
        return CheckInHistoryDetailsBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView needs its own onCreate with the saved state; pause, resume and destroy go
        // through mapController.
        viewBinding.mapView.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mapController?.resume()
    }

    override fun onPause() {
        super.onPause()
        mapController?.pause()
    }

    override fun onLocationUpdated(location: AMapLocation?) {
    }

    /**
     * Releases the geocoder and map before super and clears both fields, so any later callback's
     * ?. calls do nothing.
     */
    override fun onDestroy() {
        regeocoder?.release()
        mapController?.destroy()
        regeocoder = null
        mapController = null
        super.onDestroy()
    }

    /**
     * Each fix becomes the current car position. Trace: the first fix leaves the list at size 1
     * and draws nothing; the second raises it to 2, a dotted segment is drawn from the first point
     * to the second, and removeAt(0) leaves only the second.
     */
    override fun showGps(gps: DeviceGps) {
        deviceGps = gps
        gpsHistory.add(gps)
        // Connects the previous position to the new one, then keeps only the latest
        if (gpsHistory.size > 1) {
            val list = ArrayList<LatLng>()
            for (gps in gpsHistory) {
                val lat = gps.lat
                val lon = gps.lon
                // Fixes with a null coordinate are left out of the segment, so the drawn list can
                // have fewer than two points.
                if (lat != null && lon != null) {
                    list.add(LatLng(lat, lon))
                }
            }
            mapController?.drawDottedLine(list)
            gpsHistory.removeAt(0)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.tracking_refresh, menu)
        return true
    }

    /**
     * Every menu item triggers a reload of the device position, whichever one was selected.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        mPresenter.loadDeviceGps(true)
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Closes the explanation dialog and turns on the user-location layer.
        permissionDialog.dismiss()
        mapController?.enableLocation(this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // On denial, only the dialog is closed and location stays disabled.
        permissionDialog.dismiss()
    }
}
