/*
 * Shows one selected map point in a card with its name, its straight-line distance from the stored
 * user location and its address, and lets the user save it as a favorite or plan a route to it.
 * Each show method fills the views and the name, coordinate and address fields from one source: a
 * PoiItemV2, a map Poi, a reverse-geocode result or an input tip. For a Poi or a Tip, the address
 * arrives later through an ID lookup whose callback writes both the address view and the address
 * field. The favorite and route buttons pass on whatever those three fields hold at the moment of
 * the click.
 */
package com.valtelio.breakthrough.widgets

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItem
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.valtelio.breakthrough.pages.navigation.activity.RoutePlanActivity

import app.binding.MapPointBinding

import java.math.RoundingMode
import java.text.DecimalFormat

import util.KeyValueStore
import util.ViewUtils

/**
 * Can throw AMapException because init creates the PoiSearch.
 */
class MapPointView @JvmOverloads @Throws(AMapException::class) constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr){

    private val binding: MapPointBinding
    /**
     * Created once in init, and its listener is the only path that fills in the address after
     * showPoi or showTip.
     */
    private var poiSearch: PoiSearch? = null

    private var poi: Poi? = null
    private var coordinate: LatLng? = null
    /**
     * Read-only from outside; together with coordinate and address, it is what the favorite and
     * route clicks pass on.
     */
    var name: String? = null
        private set
    var address: String? = null
        private set

    private var listener: PointSelectListener? = null

    init {
        binding = MapPointBinding.inflate(LayoutInflater.from(context), this, true)
        // Must run before any show call, since showPoi and showTip start lookups on poiSearch.
        initPoiSearch()
        bindListeners()
    }

    fun setPointSelectListener(listener: PointSelectListener) {
        this.listener = listener
    }

    private fun bindListeners() {
        ViewUtils.click(binding.collectView, this::onCollectClick)
        ViewUtils.click(binding.routeView, this::onNavigateClick)
    }

    private fun onCollectClick(view: View) {
        // Passes the fields as they stand, so any of them may still be null, and address may hold
        // the previous point's value if the ID lookup has not returned yet.
        listener?.onAddFavorite(name, coordinate, address)
    }

    private fun onNavigateClick(view: View) {
        // RoutePlanActivity receives the point through these three extra keys, with the coordinate
        // put in as a Parcelable LatLng.
        val intent = Intent(context, RoutePlanActivity::class.java)
        intent.putExtra("intent_latlng", coordinate)
        intent.putExtra("intent_name", name)
        intent.putExtra("intent_address", address)
        context.startActivity(intent)
    }

    @Throws(AMapException::class)
    private fun initPoiSearch() {
        poiSearch = PoiSearch(context, null).apply {
            setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                override fun onPoiSearched(result: PoiResult?, rCode: Int) {}

                // Fires for the lookup started by showPoi or showTip; a null item leaves the view
                // and the field unchanged.
                override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
                    item?.let {
                        binding.addressView.text = it.snippet
                        address = it.snippet
                    }
                }
            })
        }
    }

    fun showPoiItem(poiItemV2: PoiItemV2) {
        binding.nameView.text = poiItemV2.title
        // Expects a location to be stored under user_location before this is called.
        val userLocation = KeyValueStore.getInstance().getParcelable("user_location", AMapLocation.CREATOR)!!
        val distance = AMapUtils.calculateLineDistance(
            LatLng(userLocation.latitude, userLocation.longitude),
            LatLng(poiItemV2.latLonPoint.latitude, poiItemV2.latLonPoint.longitude)
        )
        // calculateLineDistance gives metres, and dividing by 1000 then flooring to at most two
        // decimals turns 1234.5 into "1.23km", 999 into "0.99km" and 5000 into "5km".
        val df = DecimalFormat("0.##")
        df.roundingMode = RoundingMode.FLOOR
        binding.distanceView.text = df.format(distance / 1000) + "km"
        binding.addressView.text = poiItemV2.snippet

        name = poiItemV2.title
        coordinate = LatLng(poiItemV2.latLonPoint.latitude, poiItemV2.latLonPoint.longitude)
        address = poiItemV2.snippet
    }

    fun showPoi(poi: Poi) {
        this.poi = poi
        this.coordinate = poi.coordinate
        this.name = poi.name
        binding.nameView.text = poi.name
        val userLocation = KeyValueStore.getInstance().getParcelable("user_location", AMapLocation.CREATOR)!!
        val distance = AMapUtils.calculateLineDistance(
            LatLng(userLocation.latitude, userLocation.longitude),
            poi.coordinate
        )
        val df = DecimalFormat("0.##")
        df.roundingMode = RoundingMode.FLOOR
        binding.distanceView.text = df.format(distance / 1000) + "km"

        // The address is not known yet; it is filled in when this lookup returns.
        poiSearch?.searchPOIIdAsyn(poi.poiId)
    }

    fun showRegeocode(result: RegeocodeResult?) {
        // If the query has no point, coordinate keeps its previous value.
        result?.regeocodeQuery?.point?.let {
            coordinate = LatLng(it.latitude, it.longitude)
        }
        binding.nameView.text = result?.regeocodeAddress?.formatAddress
        name = result?.regeocodeAddress?.formatAddress
        val userLocation = KeyValueStore.getInstance().getParcelable("user_location", AMapLocation.CREATOR)!!
        val distance = AMapUtils.calculateLineDistance(
            LatLng(userLocation.latitude, userLocation.longitude),
            result?.regeocodeQuery?.point?.let { LatLng(it.latitude, it.longitude) }
        )
        val df = DecimalFormat("0.##")
        df.roundingMode = RoundingMode.FLOOR
        binding.distanceView.text = df.format(distance / 1000) + "km"

        // Here the address line shows only the district rather than a street address.
        binding.addressView.text = result?.regeocodeAddress?.district
        address = result?.regeocodeAddress?.district

    }

    fun showTip(tip: Tip) {
        binding.nameView.text = tip.name
        val userLocation = KeyValueStore.getInstance().getParcelable("user_location", AMapLocation.CREATOR)
        // With no stored location, the method stops after setting the title, so the distance,
        // name, coordinate and address lookup are all left as they were.
        if (userLocation == null) return
        val distance = AMapUtils.calculateLineDistance(
            LatLng(userLocation.latitude, userLocation.longitude),
            LatLng(tip.point.latitude, tip.point.longitude)
        )
        val df = DecimalFormat("0.##")
        df.roundingMode = RoundingMode.FLOOR
        binding.distanceView.text = df.format(distance / 1000) + "km"

        poiSearch?.searchPOIIdAsyn(tip.poiID)

        name = tip.name
        coordinate = LatLng(tip.point.latitude, tip.point.longitude)
    }

    /**
     * Lets the host store the shown point as a favorite.
     */
    interface PointSelectListener {
        fun onAddFavorite(name: String?, coordinate: LatLng?, address: String?)
    }
}
