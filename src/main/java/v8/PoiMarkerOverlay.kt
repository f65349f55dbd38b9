/*
 * The steps run in order: setPoiResult keeps the POIs that have coordinates, addMarkers puts one
 * marker per kept POI on the map, and zoomToBounds frames them. Taps reach onMarkerClick only once
 * the overlay is set as the map's marker-click listener. With a null map, the map calls do
 * nothing.
 */
package v8

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.poisearch.PoiResultV2

/**
 * The POIs of a search result as markers (title and address in the info window); a tap on one of
 * them opens its info window.
 */
class PoiMarkerOverlay(private val aMap: AMap?, context: Context) : AMap.OnMarkerClickListener {
    private val pois = ArrayList<PoiItemV2>()
    private val markers = ArrayList<Marker>()

    fun setPoiResult(result: PoiResultV2) {
        pois.clear()
        // A POI without latLonPoint is dropped, because latLng reads it unchecked.
        result.pois?.filter { it.latLonPoint != null }?.let { pois.addAll(it) }
    }

    fun addMarkers() {
        val map = aMap ?: return
        for (poi in pois) {
            val options = MarkerOptions().position(poi.latLng()).title(poi.title).snippet(poi.snippet)
            // The POI rides on the marker's object, so a click handler can get it back from the
            // marker.
            markers.add(map.addMarker(options).apply { `object` = poi })
        }
    }

    /** Moves the camera so that every POI is in view (one POI: centred on it). */
    fun zoomToBounds() {
        val map = aMap ?: return
        if (pois.isEmpty()) return
        if (pois.size == 1) {
            // Bounds around a single point have no size, so one POI gets a fixed zoom instead.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(pois[0].latLng(), 16f))
            return
        }
        val builder = LatLngBounds.builder()
        pois.forEach { builder.include(it.latLng()) }
        // 100 is the padding in pixels kept between the markers and the map's edges.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // For a marker this overlay did not add, false leaves the tap to the map's default
        // handling.
        if (marker !in markers) return false
        marker.showInfoWindow()
        return true
    }

    private fun PoiItemV2.latLng() = LatLng(latLonPoint.latitude, latLonPoint.longitude)
}
