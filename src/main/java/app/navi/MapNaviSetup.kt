/*
 * The constructor applies the settings once to the given map and keeps no reference, so later
 * changes to its uiSettings override them.
 */
package app.navi

import com.amap.api.maps.AMap

/**
 * The map settings the navigation screens (home map, route plan, POI search) share: no zoom
 * buttons, no scale, no rotating or tilting by gesture.
 */
class MapNaviSetup(aMap: AMap) {
    init {
        aMap.uiSettings.apply {
            isZoomControlsEnabled = false
            isScaleControlsEnabled = false
            isRotateGesturesEnabled = false
            isTiltGesturesEnabled = false
        }
    }
}
