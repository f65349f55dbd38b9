/*
 * Shows a map of places near the user's location, grouped by tabs. A tab choice, or the keyword
 * returned from OtherSearchActivity, becomes a keyword for searchPoi. searchPoi asks PoiSearcher
 * for a nearby search, centred on a given location or on MapController's current one, and
 * onPoiResult hands the results back to MapController to draw. Location is enabled only once the
 * location permissions are held, and the first location update triggers one automatic search for
 * the current tab. Both helpers are released and set to null in onDestroy, so any later callback
 * does nothing.
 */
package com.valtelio.breakthrough.pages.profile.activity

import dialog.AlertDialog2
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.activity.result.contract.ActivityResultContracts
import com.amap.api.location.AMapLocation
import com.amap.api.services.poisearch.PoiResultV2
import com.blankj.utilcode.util.LogUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.IconMenu
import com.valtelio.breakthrough.pojo.TabEntity
import app.mvp.view.BaseView
import app.binding.ActivityAroundSearchBinding
import map.MapController
import map.PoiSearcher
import app.presenter.ViewPresenter
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import transition.ActivityTransitionUtils

class AroundSearchActivity : MvpActivity<ActivityAroundSearchBinding>(), BaseView,
    MapController.LocationCallback, PoiSearcher.PoiResultCallback, EasyPermissions.PermissionCallbacks {

    override fun getViewBing(): ActivityAroundSearchBinding = ActivityAroundSearchBinding.inflate(layoutInflater)

    override val mPresenter: ViewPresenter get() = ViewPresenter(this)

    /**
     * Builds the tab list in a fixed order that matters, because onTabSelect treats positions 0 to
     * 2 as category searches and position 3 as the free-text tab.
     */
    private object TabMenuProvider : () -> java.util.ArrayList<IconMenu> {
        override fun invoke(): java.util.ArrayList<IconMenu> = arrayListOf(
            IconMenu(R.string.tab_gas_station, R.mipmap.ic_tab_oil_s, R.mipmap.ic_tab_oil_n),
            IconMenu(R.string.tab_hotel, R.mipmap.ic_tab_hotel_s, R.mipmap.ic_tab_hotel_n),
            IconMenu(R.string.tab_parking, R.mipmap.ic_tab_park_s, R.mipmap.ic_tab_park_n),
            IconMenu(R.string.tab_other, R.mipmap.ic_tab_other_s, R.mipmap.ic_tab_other_n)
        )
    }

    /**
     * The list is built once, on first access, by TabMenuProvider.
     */
    private val menus by lazy(TabMenuProvider)
    /**
     * initTabs fills this list; calling initTabs a second time would append a second set of
     * entries.
     */
    private val tabEntities = ArrayList<CustomTabEntity>()
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Starts as an unshown dialog so both permission callbacks can call dismiss on it;
     * showPermissionRationale replaces it with the explanation dialog it shows.
     */
    private var permissionDialog = AlertDialog2()

    private var locationManager: MapController? = null
    private var poiSearchManager: PoiSearcher? = null

    fun getMenuList(): List<IconMenu> = menus

    override fun initData() {
        // Both helpers are created here; before this, and after onDestroy, every ?. call on them
        // is skipped.
        locationManager = MapController(this@AroundSearchActivity, viewBinding.mapView)
        poiSearchManager = PoiSearcher(this@AroundSearchActivity, this)
    }

    override fun initViews() {
        initTabs()
    }

    // Receives the keyword entered on OtherSearchActivity
    private val keywordSearchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // Only a RESULT_OK result with a non-null search_keyword extra starts a search, and that
        // search is centred on the controller's current location.
        val keyword = result.data?.getStringExtra("search_keyword")
        LogUtils.i("keyword : $keyword")
        if (keyword != null) {
            searchPoi(keyword)
        }
    }

    private var currentTab: Int = 0
    fun initTabs() {
        val tabs = getMenuList()
        tabs.forEach {
            val title = getString(it.titleId)
            tabEntities.add(TabEntity(title, it.selectedIconId, it.unselectedIconId))
        }

        viewBinding.tabLayout.apply {
            setTabData(tabEntities)
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabReselect(position: Int) {

                }

                override fun onTabSelect(position: Int) {
                    currentTab = position
                    // The first three tabs search by category, the last one opens a free-text search
                    if (currentTab < 3) {
                        // The tab's title string doubles as the search keyword; for example,
                        // position 1 searches with the text of R.string.tab_hotel.
                        val keyword = getString(getMenuList()[currentTab].titleId)
                        searchPoi(keyword)
                    } else {
                        val options = ActivityTransitionUtils.makeOptions(this@AroundSearchActivity)
                        // The keyword chosen there comes back through keywordSearchLauncher.
                        keywordSearchLauncher.launch(Intent(this@AroundSearchActivity, OtherSearchActivity::class.java), options)
                    }
                }
            })
        }
    }

    override fun loadData() {

    }

    override fun addEvents() {
        requestLocationPermission()
    }

    fun requestLocationPermission() {
        // If both permissions are already held, location starts at once; otherwise the request
        // flow runs and onPermissionsGranted enables location later.
        if (EasyPermissions.hasPermissions(this, *locationPermissions)) {
            locationManager?.enableLocation(this@AroundSearchActivity)
        } else {
            val permissionDescription = getString(R.string.permission_description_location)
            showPermissionRationale(permissionDescription)
        }
    }

    /**
     * With no location given, the search centres on MapController's location data, read through
     * safe calls, so a null controller or missing data passes nulls to searchNearby.
     */
    fun searchPoi(keyword: String, location: AMapLocation? = null) {
        if (location == null) {
            poiSearchManager?.searchNearby(locationManager?.getMyLocationData()?.latitude, locationManager?.getMyLocationData()?.longitude, keyword)
        } else {
            poiSearchManager?.searchNearby(location.latitude, location.longitude, keyword)
        }
    }

    /**
     * shouldAutoSearch makes this a one-shot: the first update centres the map and searches the
     * current tab's keyword at that exact location, and later updates are ignored here.
     */
    override fun onLocationUpdated(location: AMapLocation?) {
        if (shouldAutoSearch) {
            shouldAutoSearch = false
            locationManager?.moveToMyLocation()
            searchPoi(getString(getMenuList()[currentTab].titleId), location)
        }
    }

    override fun onPoiResult(result: PoiResultV2) {
        locationManager?.showPoiResults(result)
    }

    /**
     * The first location update sets this to false.
     */
    private var shouldAutoSearch = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view is given the activity's saved state so it can restore itself.
        viewBinding.mapView.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release the helpers, then clear the references so any late location or search callback
        // finds null and does nothing.
        poiSearchManager?.release()
        locationManager?.destroy()
        poiSearchManager = null
        locationManager = null
    }

    override fun onPause() {
        super.onPause()
        locationManager?.pause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this@AroundSearchActivity)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only the explanation dialog is closed; location stays disabled.
        permissionDialog.dismiss()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        permissionDialog.dismiss()
        locationManager?.enableLocation(this)
    }

    fun showPermissionRationale(permissionDescription: String) {
        // Request code 101 identifies this request in the EasyPermissions callbacks; the rationale
        // and button texts are used when EasyPermissions has to explain the request.
        val request = PermissionRequest.Builder(this, 101, *locationPermissions)
            .setRationale(R.string.rationale_for_location)
            .setPositiveButtonText(R.string.confirm)
            .setNegativeButtonText(R.string.cancel)
            .build()
        EasyPermissions.requestPermissions(request)
        // The explanation dialog at the top of the screen is shown with the system prompt only
        // when EasyPermissions reports no earlier denial of these permissions.
        if (!EasyPermissions.somePermissionDenied(this, *locationPermissions)) {
            permissionDialog = AlertDialog2.AlertDialogBuilder(this)
                .setGravity(Gravity.TOP)
                .setTitle("权限使用说明")
                .setMessage(permissionDescription)
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.v("around search", "onResume>>>>>>")
        // Resumes the location helper that onPause paused.
        locationManager?.resume()
    }
}
