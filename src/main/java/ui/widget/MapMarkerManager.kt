/*
 * Places one AMap marker per POI in poiList and frames the camera around them. Marker i takes its
 * icon from markerRes[i], so poiList may hold at most ten entries before an index throws. Each
 * marker carries its POI as its attached object and is kept in markers so removeMarkers can take
 * it off the map. fitBounds builds bounds from the same POI coordinates and moves the camera to
 * show them all.
 */
package ui.widget

import android.content.Context
import android.graphics.BitmapFactory
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.PoiItemV2
import com.valtelio.breakthrough.R

class MapMarkerManager(
    private val context: Context,
    private val aMap: AMap,
    private val poiList: List<PoiItemV2>
) {
    private val markerRes = intArrayOf(
        R.mipmap.poi_marker_1,
        R.mipmap.poi_marker_2,
        R.mipmap.poi_marker_3,
        R.mipmap.poi_marker_4,
        R.mipmap.poi_marker_5,
        R.mipmap.poi_marker_6,
        R.mipmap.poi_marker_7,
        R.mipmap.poi_marker_8,
        R.mipmap.poi_marker_9,
        R.mipmap.poi_marker_10
    )

    private val markers = ArrayList<Marker>()

    fun addMarkers() {
        poiList.forEachIndexed { i, _ ->
            val marker = aMap.addMarker(createMarkerOptions(i))
            // Attaching the POI lets a marker handler get it back from the marker object.
            marker.setObject(poiList[i])
            markers.add(marker)
        }
    }

    /**
     * i must be a valid index into both poiList and markerRes.
     */
    fun createMarkerOptions(i: Int): MarkerOptions {
        // 创建地图标记选项
        return MarkerOptions().apply {
            val point = LatLng(poiList[i].latLonPoint.latitude, poiList[i].latLonPoint.longitude)
            position(point)
            title(poiList[i].title)
            snippet(poiList[i].snippet)
            // The numbered icon bitmap is decoded from resources each time this runs.
            icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, markerRes[i])))
        }
    }

    fun buildBounds(): LatLngBounds {
        val builder = LatLngBounds.builder()
        poiList.forEach {
            builder.include(LatLng(it.latLonPoint.latitude, it.latLonPoint.longitude))
        }
        return builder.build()
    }

    fun removeMarkers() {
        // markers keeps its entries after they are removed from the map, so a later addMarkers
        // appends to them.
        markers.forEach { it.remove() }
    }

    fun fitBounds() {
        if (poiList.isNotEmpty()) {
            val bounds = buildBounds()
            // The 100-pixel padding keeps edge markers off the screen border; the empty check
            // keeps the bounds from being built with no points.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
        }
    }
}
