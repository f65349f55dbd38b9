/*
 * Lets the user pick a point by panning the map: when a camera move settles, a marker is placed at
 * the map centre and a reverse geocode is requested for that point. The asynchronous answer fills
 * the address, the district and the straight-line distance from the stored user location, and
 * keeps them in fields. The save button packs those fields into a MyFavoriteLoc, returns it as the
 * activity result and closes. The geocoder is built in initViews, so it must already exist when
 * addEvents attaches its listener.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.app.Activity
import android.content.Intent
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.MyFavoriteLoc
import app.binding.MapGetPointBinding
import app.navi.RouteOverlayHelper
import util.KeyValueStore
import statusbar.StatusBarHelper
import util.setOnClick
import java.math.RoundingMode
import java.text.DecimalFormat

class MapGetPointActivity : BaseMapActivity<MapGetPointBinding>() {

    private var geocodeSearch: GeocodeSearch? = null

    /**
     * Point of the last answered geocode query, not the live camera centre; it is null until the
     * first answer arrives, so saving earlier returns null coordinates.
     */
    private var latLng: LatLng? = null

    private var formatAddress: String? = null

    private var district: String? = null

    private var marker: Marker? = null

    override fun createMapView(): MapView {
        return viewBinding.mapView
    }

    override fun addEvents() {

        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {}

            // Runs only when a pan or zoom settles, so each settled move makes one geocode
            // request. Removing the old marker first keeps a single marker on the map.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {

                cameraPosition?.target?.let {
                    marker?.remove()
                    marker = RouteOverlayHelper.instance.addLocationMarker(it, this@MapGetPointActivity, aMap)
                    requestRegeocode(it)
                }
            }

        })

        // If geocodeSearch is still null at this point, no listener is attached and the address
        // fields never update.
        geocodeSearch?.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
                LogUtils.i(
                    "onRegeocodeSearched>>>>>>>>>>>>>>>>>>>>>>>>>>>>${regeocodeResult?.regeocodeQuery?.latLonType}====${regeocodeResult?.regeocodeAddress}"
                )

                regeocodeResult?.regeocodeQuery?.point?.let {
                    latLng = LatLng(it.latitude, it.longitude)
                }

                val address = regeocodeResult?.regeocodeAddress?.formatAddress

                viewBinding.tvAddress.text = address
                formatAddress = address

                // The user location is read from KeyValueStore under user_location, not from the
                // location updates started in onResume.
                val userLocation =
                    KeyValueStore.getInstance()
                        .getParcelable("user_location", AMapLocation.CREATOR)

                val distance = AMapUtils.calculateLineDistance(
                    LatLng(userLocation.latitude, userLocation.longitude),
                    regeocodeResult?.regeocodeQuery?.point?.let {
                        LatLng(
                            it.latitude,
                            it.longitude
                        )
                    })

                // Metres become kilometres, floored to at most two decimals: 1234.9 m gives
                // 1.2349, shown as 1.23km.
                val decimalFormat = DecimalFormat("0.##")
                decimalFormat.roundingMode = RoundingMode.FLOOR

                viewBinding.tvDistance.text = "${decimalFormat.format(distance / 1000)}km"

                val districtName = regeocodeResult?.regeocodeAddress?.district
                viewBinding.tvDistrict.text = districtName
                district = districtName

            }

            override fun onGeocodeSearched(index: GeocodeResult?, rCode: Int) {

            }
        })

        viewBinding.btnSave.setOnClick {
            val intent = Intent()

            // District goes into address and the formatted address into name; each of these fields
            // is null if no geocode answer has arrived yet.
            val myFavoriteLoc = MyFavoriteLoc()
            myFavoriteLoc.address = district
            myFavoriteLoc.lat = latLng?.latitude
            myFavoriteLoc.lon = latLng?.longitude
            myFavoriteLoc.name = formatAddress

            intent.putExtra("intent_bundle", myFavoriteLoc)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun initViews() {
        StatusBarHelper.setLightStatusBar(this, true)
        viewBinding.titleBar.tvTitle.text = getString(R.string.map_get_point)
        geocodeSearch = GeocodeSearch(this)
    }

    /**
     * Asks for the address within a radius of 200 around the target, using the autonavi coordinate
     * type; the answer comes back through onRegeocodeSearched.
     */
    private fun requestRegeocode(target: LatLng) {
        val query = RegeocodeQuery(
            LatLonPoint(
                target.latitude,
                target.longitude
            ), 200f, "autonavi"
        )

        geocodeSearch?.getFromLocationAsyn(query)
    }

    override fun initData() {
    }

    override fun getViewBing(): MapGetPointBinding {
        return MapGetPointBinding.inflate(layoutInflater)
    }

    /**
     * Location updates run only while this screen is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        stopLocation()
    }

    override fun onResume() {
        super.onResume()
        startLocation()
    }
}
