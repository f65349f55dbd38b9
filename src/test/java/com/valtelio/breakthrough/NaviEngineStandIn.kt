/*
 * A Robolectric shadow for AMapNavi that keeps one computed route and replays it.
 * calculateDriveRoute fills paths and resets selected, and getNaviPath, getNaviPaths and
 * selectRouteId read that map. startNavi queues timed callbacks on the main-looper handler, which
 * stopNavi or a later startNavi cancel. Every listener event goes through handler, so a test sees
 * nothing until it advances the main looper. Listeners are iterated over a copy, so a listener may
 * remove itself during a callback.
 */
package com.valtelio.breakthrough

import android.os.Handler
import android.os.Looper
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.NaviLatLng
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the navigation engine behind com.amap.api.navi.AMapNavi (its native libraries are served for arm only,
 * so route calculation and guidance can't run here), registered for every test in robolectric.properties.
 * A drive route runs in straight legs from the start through the via points to the end: its length is the sum of
 * AMapUtils.calculateLineDistance over the legs, its time that length at 60 km/h. It is route 0, and the listeners are
 * told of it on the main looper as the engine tells them. Navigation (GPS or emulator) moves along the route's points,
 * one a second, telling the listeners of each position, each via point reached and the arrival, until stopNavi.
 * The engine's other calls run as served.
 */
@Implements(AMapNavi::class)
class NaviEngineStandIn {
    /**
     * Listeners are kept in insertion order; addAMapNaviListener ignores null and duplicates, so
     * each listener hears every event once.
     */
    private val listeners = ArrayList<AMapNaviListener>()
    /**
     * Routes by id; only id 0 is ever stored, and each successful calculation replaces the whole
     * map.
     */
    private val paths = HashMap<Int, AMapNaviPath>()
    private var selected = 0
    private val handler = Handler(Looper.getMainLooper())

    @Implementation
    fun addAMapNaviListener(listener: AMapNaviListener?) {
        if (listener != null && listener !in listeners) listeners.add(listener)
    }

    @Implementation
    fun removeAMapNaviListener(listener: AMapNaviListener?) {
        listeners.remove(listener)
    }

    @Implementation
    fun calculateDriveRoute(from: List<NaviLatLng>?, to: List<NaviLatLng>?, via: List<NaviLatLng>?, strategy: Int): Boolean {
        // A null or empty start or end list returns false before the old route is cleared, so a
        // failed call keeps the previous route.
        val start = from?.firstOrNull() ?: return false
        val end = to?.firstOrNull() ?: return false
        paths.clear()
        // Points run start, then the via points in order, then end; a null via list adds none, so
        // the shortest route has two points and one leg.
        paths[0] = StraightPath(listOf(start) + via.orEmpty() + end)
        selected = 0
        val result = AMapCalcRouteResult().apply { routeid = intArrayOf(0) }
        handler.post { listeners.toList().forEach { it.onCalculateRouteSuccess(result) } }
        return true
    }

    @Implementation
    fun getNaviPath(): AMapNaviPath? = paths[selected]

    @Implementation
    fun getNaviPaths(): HashMap<Int, AMapNaviPath> = HashMap(paths)

    @Implementation
    fun selectRouteId(id: Int): Boolean {
        if (id !in paths) return false
        selected = id
        return true
    }

    @Implementation
    fun startNavi(type: Int): Boolean {
        // With no route under the selected id it returns false; otherwise the pending callbacks of
        // an earlier run are dropped before the new ones are queued.
        val points = paths[selected]?.coordList ?: return false
        handler.removeCallbacksAndMessages(null)
        handler.post { listeners.toList().forEach { it.onStartNavi(type) } }
        // Point i fires at (i + 1) seconds. With points [start, via, end], the start comes at 1 s
        // with no extra event, the via point at 2 s as way point 0, and the end at 3 s as the
        // arrival.
        points.forEachIndexed { i, point ->
            handler.postDelayed({
                val location = AMapNaviLocation().apply { coord = point; time = System.currentTimeMillis() }
                listeners.toList().forEach { it.onLocationChange(location) }
                when (i) {
                    0 -> Unit
                    points.size - 1 -> listeners.toList().forEach { it.onArriveDestination() }
                    else -> listeners.toList().forEach { it.onArrivedWayPoint(i - 1) }
                }
            }, 1000L * (i + 1))
        }
        return true
    }

    @Implementation
    fun stopNavi() {
        handler.removeCallbacksAndMessages(null)
    }

    /** A route of straight legs through its points. */
    private class StraightPath(private val points: List<NaviLatLng>) : AMapNaviPath() {
        /**
         * Sum of the straight-line distances between neighbouring points, truncated to whole
         * metres.
         */
        private val length = points.zipWithNext { a, b ->
            AMapUtils.calculateLineDistance(LatLng(a.latitude, a.longitude), LatLng(b.latitude, b.longitude))
        }.sum().toInt()

        override fun getPathid(): Long = 0
        override fun getCoordList(): List<NaviLatLng> = points
        override fun getStartPoint(): NaviLatLng = points.first()
        override fun getEndPoint(): NaviLatLng = points.last()
        /**
         * Everything between the first and last point; empty for a two-point route.
         */
        override fun getWayPoint(): List<NaviLatLng> = points.subList(1, points.size - 1)
        override fun getAllLength(): Int = length
        /**
         * Seconds at 60 km/h, that is 1000 m per 60 s: a 5000 m route gives 5000 * 60 / 1000 = 300
         * s.
         */
        override fun getAllTime(): Int = length * 60 / 1000
        override fun getLightList(): List<NaviLatLng> = emptyList()
    }
}
