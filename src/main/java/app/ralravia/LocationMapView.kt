/*
 * Hosts an AMap MapView that fills the layout and drives it through MapController; the owner must
 * forward its lifecycle through pause, resume and release.
 */
package app.ralravia

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import com.amap.api.maps.MapView
import com.valtelio.breakthrough.R
import map.MapController

/**
 * The location page of the camera screen: a map with the car's marker where the device last reported.
 */
@SuppressLint("ViewConstructor")
class LocationMapView(context: Context) : FrameLayout(context) {
    private val mapView = MapView(context)
    private val map: MapController

    init {
        addView(mapView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The MapView needs onCreate before use; null means no saved map state is restored.
        mapView.onCreate(null)
        map = MapController(context, mapView, false)
    }

    /** Puts the car's marker at lat, lon and moves the map there; nothing when either is missing. */
    fun moveCarTo(lat: Double?, lon: Double?) {
        if (lat == null || lon == null) return
        map.showDeviceMarker(lat, lon, R.mipmap.ic_map_car)
        map.animateTo(lat, lon)
    }

    fun pause() = map.pause()

    fun resume() = map.resume()

    fun release() = map.destroy()
}
