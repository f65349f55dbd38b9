/*
 * Shows a tracked device's latest GPS position on an AMap map with a bottom sheet of address, time
 * and speed, and lets the user switch to their own location, open replay, fence or route planning.
 * A presenter pushes each position into showDeviceGps, which moves the car marker, starts a
 * reverse-geocode and links it to the previous point with a dotted line. The Regeocoder answers
 * through onRegeocodeResult or onSearchFailed, and the shared carMode flag decides whether that
 * answer becomes the address handed to route planning. While the screen is resumed, a main-thread
 * Runnable reloads the position every REFRESH_INTERVAL milliseconds, and location permission goes
 * through EasyPermissions before the map's own location layer is enabled.
 */
package com.valtelio.breakthrough.pages.device.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.binding.ActivityTrackingBinding
import app.mvp.view.DeviceGpsTrackView
import app.presenter.DeviceLocationPresenter
import com.amap.api.maps.model.LatLng
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.navigation.activity.RoutePlanActivity
import com.valtelio.breakthrough.pojo.DeviceGps
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import map.MapController
import map.Regeocoder
import dialog.AlertDialog2
import util.setOnClick

class TrackingActivity : MvpActivity<ActivityTrackingBinding>(),
    DeviceGpsTrackView,
    Regeocoder.GeocodeCallback,
    MapController.LocationCallback,
    EasyPermissions.PermissionCallbacks {

    private var mapHelper: MapController? = null
    private var geocodeHelper: Regeocoder? = null
    private var deviceGps: DeviceGps? = null
    /**
     * Last reverse-geocoded car address, or the error text if that lookup failed; null until the
     * first car lookup answers.
     */
    private var address: String? = null
    /**
     * True after updateCarInfo and false after showMyLocation, so geocode answers for the user's
     * own position never overwrite the car address.
     */
    private var carMode = true
    /**
     * Starts as an unshown dialog so the permission callbacks can always call dismiss, even when
     * no rationale dialog was built.
     */
    private var permissionDialog = AlertDialog2()
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds at most two fixes between calls: the previous one and the one just received.
     */
    private val gpsHistory: MutableList<DeviceGps> = mutableListOf()
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    override fun addEvents() {
        requestLocationPermission()
        bindClickListeners()
    }

    override fun loadData() {
        mPresenter.loadDeviceGps()
    }

    override fun onGeocodeResult(geocodeResult: GeocodeResult) {
        // No-op
    }

    override fun onRegeocodeResult(regeocodeResult: RegeocodeResult) {
        LogUtils.i("address", "result: $regeocodeResult")
        val formattedAddress = regeocodeResult.regeocodeAddress.formatAddress
        viewBinding.bottomSheet.addressText.text = formattedAddress
        // Keeps the last resolved car address. startRoutePlan passes it on.
        if (carMode) address = formattedAddress
    }

    override fun showDeviceGps(info: DeviceGps) {
        // The fix is stored before updateCarInfo runs, because that method reads deviceGps for the
        // marker, the date and the speed.
        deviceGps = info
        updateCarInfo()
        gpsHistory.add(info)

        // Connect the previous position with the latest one, then drop the previous one
        if (gpsHistory.size > 1) {
            // Fixes with a null latitude or longitude are skipped, so the line may get a single
            // point. Example: two fixes, the first missing lon, give a one-point list.
            val points = gpsHistory.mapNotNull { gps ->
                val lat = gps.lat
                val lon = gps.lon
                if (lat != null && lon != null) LatLng(lat.toDouble(), lon.toDouble()) else null
            }
            mapHelper?.drawDottedLine(points)
            // Drops the older fix, so the next call draws only the newest segment. Example: sizes
            // go 1, then 2 and draw, then back to 1.
            gpsHistory.removeAt(0)
        }
    }

    private fun requestLocationPermission() {
        // With both permissions already held, the location layer is enabled at once. Otherwise the
        // enabling happens later in onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, *locationPermissions)) {
            mapHelper?.enableLocation(this)
        } else {
            val description = getString(R.string.permission_description_location)
            showPermissionRationale(description)
        }
    }

    private fun bindClickListeners() {
        viewBinding.bottomSheet.expandIcon.setOnClick { toggleBottomSheet() }
        viewBinding.bottomSheet.replayText.setOnClick { openReplay() }
        viewBinding.bottomSheet.fenceText.setOnClick { openElectricFence() }
        // If either my location or the device coordinates are missing, this tap starts nothing.
        viewBinding.bottomSheet.navText.setOnClick { startRoutePlan() }
        viewBinding.bottomSheet.carLocationIcon.setOnClick { updateCarInfo() }
        viewBinding.bottomSheet.myLocationIcon.setOnClick { showMyLocation() }
        viewBinding.mapControl.mapTraffic.setOnClick { mapHelper?.toggleTraffic() }
        viewBinding.mapControl.mapSatellite.setOnClick { mapHelper?.toggleMapType() }
    }

    override fun onSearchFailed() {
        val errorText = getString(R.string.address_error)
        viewBinding.bottomSheet.addressText.text = errorText
        // In car mode, on failure the error text replaces the address, so it is also what route
        // planning receives.
        if (carMode) address = errorText
    }

    override fun initViews() {
        initMap()
        initBottomSheet()
    }

    /**
     * The getter builds a new DeviceLocationPresenter on every access.
     */
    override val mPresenter: DeviceLocationPresenter
        get() = DeviceLocationPresenter(this)

    override fun getViewBing(): ActivityTrackingBinding = ActivityTrackingBinding.inflate(layoutInflater)

    private fun initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(viewBinding.bottomSheet.root)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED ->
                        viewBinding.bottomSheet.expandIcon.setImageResource(R.mipmap.img_collapsed)
                    BottomSheetBehavior.STATE_COLLAPSED ->
                        viewBinding.bottomSheet.expandIcon.setImageResource(R.mipmap.arrow_up)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // No-op
            }
        })
    }

    private fun initMap() {
        mapHelper = MapController(this, viewBinding.mapView)
        geocodeHelper = Regeocoder(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AMap's MapView has to receive onCreate with the saved state. Resume, pause and destroy
        // reach the map through mapHelper below.
        viewBinding.mapView.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.tracking_refresh, menu)
        return true
    }

    override fun onDestroy() {
        // Both helpers are released before super.onDestroy and then set to null, so any later
        // callback that uses them through ?. does nothing.
        geocodeHelper?.release()
        mapHelper?.destroy()
        geocodeHelper = null
        mapHelper = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any selected item forces a reload. The only menu inflated here is tracking_refresh.
        mPresenter.loadDeviceGps(true)
        return true
    }

    override fun onPause() {
        super.onPause()
        mapHelper?.pause()
        // Stops the periodic reload while the screen is not in the foreground. onResume starts it
        // again.
        handler.removeCallbacks(refreshTask)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        permissionDialog.dismiss()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        permissionDialog.dismiss()
        mapHelper?.enableLocation(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        mapHelper?.resume()
        // The first scheduled reload comes one full interval after resume, not immediately.
        handler.postDelayed(refreshTask, REFRESH_INTERVAL)
    }

    private val refreshTask = object : Runnable {
        override fun run() {
            // The Runnable schedules its next run before loading, so it keeps repeating until
            // onPause removes it.
            handler.postDelayed(this, REFRESH_INTERVAL)
            loadData()
        }
    }

    private fun showPermissionRationale(permissionDescription: String) {
        // Request code 101 is the code the permission callbacks receive back for this request.
        val rationaleRequest = PermissionRequest.Builder(
            this,
            101,
            *locationPermissions
        )
            .setRationale(R.string.rationale_for_location)
            .setPositiveButtonText(R.string.confirm)
            .setNegativeButtonText(R.string.cancel)
            .build()

        EasyPermissions.requestPermissions(rationaleRequest)

        // The top-aligned explanation dialog is shown only when EasyPermissions reports none of
        // the location permissions as denied. Either permission callback closes it.
        if (!EasyPermissions.somePermissionDenied(this, *locationPermissions)) {
            permissionDialog = AlertDialog2.AlertDialogBuilder(this)
                .setGravity(Gravity.TOP)
                .setTitle("权限使用说明")
                .setMessage(permissionDescription)
                .show()
        }
    }

    private fun updateCarInfo() {
        carMode = true
        // With no fix yet, the map is not moved and no lookup starts. The date and speed still
        // fall back to the default text.
        deviceGps?.let {
            mapHelper?.animateTo(it.lat, it.lon)
            mapHelper?.showDeviceMarker(it.lat, it.lon, R.mipmap.ic_map_car, 0.5f, 1f)
            geocodeHelper?.regeocode(it.lat, it.lon)
        }
        viewBinding.bottomSheet.titleText.text = getString(R.string.car_location)
        viewBinding.bottomSheet.dateText.visibility = View.VISIBLE
        viewBinding.bottomSheet.speedText.visibility = View.VISIBLE
        viewBinding.bottomSheet.dateText.text = deviceGps?.date ?: getString(R.string.default_text)
        viewBinding.bottomSheet.speedText.text =
            String.format(
                getString(R.string.km_h),
                (deviceGps?.speed ?: getString(R.string.default_text)).toString()
            )
    }

    private fun showMyLocation() {
        carMode = false
        mapHelper?.moveToMyLocation()
        // A reverse-geocode runs only if the map already has a location for the user. The camera
        // move is requested in either case.
        mapHelper?.getMyLocationData()?.let {
            geocodeHelper?.regeocode(it.latitude, it.longitude)
        }
        viewBinding.bottomSheet.titleText.text = getString(R.string.my_location)
        // INVISIBLE hides the car-only fields but keeps their space, so the sheet's layout does
        // not shift between modes.
        viewBinding.bottomSheet.dateText.visibility = View.INVISIBLE
        viewBinding.bottomSheet.speedText.visibility = View.INVISIBLE
    }

    private fun openElectricFence() {
        startActivity(ElectricFenceActivity::class.java, getString(R.string.menu_fence))
    }

    private fun openReplay() {
        val bundle = Bundle()
        // Hands the newest fix's date to the replay screen. It is null if no fix has arrived yet.
        bundle.putString("latest_gps_date", deviceGps?.date)
        startActivity(TrackReplayActivity::class.java, getString(R.string.menu_replay), bundle)
    }

    private fun toggleBottomSheet() {
        // Any state other than expanded, including collapsed or one still settling, leads to
        // expanded.
        bottomSheetBehavior?.state = if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            BottomSheetBehavior.STATE_COLLAPSED
        } else {
            BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun startRoutePlan() {
        // The route start is built from the map's own location. Without one, the method returns
        // before anything is stored.
        val startAmapLocation = mapHelper?.getMyLocationData()?.let { location ->
            com.amap.api.location.AMapLocation("GaoDe").apply {
                latitude = location.latitude
                longitude = location.longitude
            }
        } ?: return

        // The start location is stored app-wide before the device coordinates are checked, so it
        // stays stored even if those are null and no screen opens.
        BreakthroughApp.setLocation(startAmapLocation)
        val lat = deviceGps?.lat ?: return
        val lon = deviceGps?.lon ?: return

        val intent = Intent(this, RoutePlanActivity::class.java).apply {
            putExtra("intent_latlng", LatLng(lat, lon))
            putExtra("intent_name", "车的位置")
            // This is the car address from the last car-mode lookup. It may be null or the error
            // text.
            putExtra("intent_address", address)
        }
        startActivity(intent)
    }

    override fun onLocationUpdated(location: com.amap.api.location.AMapLocation?) {
        // No-op
    }

    override fun initData() {
        // No-op
    }

    companion object {
        /**
         * Ten seconds in milliseconds, as Handler.postDelayed expects.
         */
        private const val REFRESH_INTERVAL = 10000L
    }
}
