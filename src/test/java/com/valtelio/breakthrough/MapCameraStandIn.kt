/*
 * Moves the map's camera under Robolectric and replays the engine's camera callbacks. Both
 * moveCamera and animateCamera go through move. It starts from the last position it set, or before
 * any from the served camera position, and takes the new target, zoom, tilt and bearing from the
 * update's delegate. It stores the result and posts onCameraChange to the main looper. A
 * background thread sleeps the duration, then posts onCameraChangeFinish only if no later move has
 * raised the shared counter meanwhile.
 */
package com.valtelio.breakthrough

import android.os.Handler
import android.os.Looper
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.autonavi.amap.mapcore.interfaces.IAMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Accessor
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sinh

/**
 * Stand-in for the camera of the map (com.amap.api.maps.AMap), registered for every test in robolectric.properties:
 * the map's engine is native (served for arm only), so under Robolectric a camera move the app asks for does nothing
 * and the map never reports one. Here moveCamera and animateCamera move the camera as each update says (a new
 * position; a new centre, given as a point or in the engine's pixels of zoom level 20; a zoom; a tilt; a bearing; a
 * bounds' centre, at the zoom that fits it into the map's view less the padding, tiles of 256 px), and report the move
 * to the listener set with setOnCameraChangeListener on the main looper as the engine does: onCameraChange as it
 * starts, onCameraChangeFinish where it ends (a move at once, an animation after its duration in real time; a later
 * move ends it unfinished). The map's other calls run as served.
 */
@Implements(AMap::class)
class MapCameraStandIn {
    /**
     * The real map: its served camera position seeds the first move, and its delegate's view gives
     * the size a bounds update is fitted into.
     */
    @RealObject private lateinit var map: AMap
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null until the first move; after that the served position is never read again, so each move
     * starts from the one before it.
     */
    private var position: CameraPosition? = null
    private var listener: AMap.OnCameraChangeListener? = null
    /**
     * Counts moves; each move keeps its own number, and its finish callback fires only while that
     * number is still the latest.
     */
    private var moves = 0

    @Implementation
    fun setOnCameraChangeListener(listener: AMap.OnCameraChangeListener?) {
        this.listener = listener
    }

    @Implementation
    fun moveCamera(update: CameraUpdate) = move(update, 0)

    @Implementation
    fun animateCamera(update: CameraUpdate) = move(update, update.cameraUpdateFactoryDelegate.mDuration)

    private fun move(update: CameraUpdate, duration: Long) {
        val from = position ?: reflector(Served::class.java, map).getCameraPosition()
        val m = update.cameraUpdateFactoryDelegate
        // Target order: an explicit position's target, else a geo point in level-20 pixels, else
        // the bounds' centre, else the current target. Example: a geo point at (WORLD/2, WORLD/2)
        // gives atan(sinh(0)) = 0 latitude and 0.5 × 360 − 180 = 0 longitude.
        val target = m.cameraPosition?.target
            ?: m.geoPoint?.let { LatLng(atan(sinh(PI * (1 - 2 * it.y / WORLD))) * 180 / PI, it.x / WORLD * 360 - 180) }
            ?: m.bounds?.let { LatLng((it.southwest.latitude + it.northeast.latitude) / 2, (it.southwest.longitude + it.northeast.longitude) / 2) }
            ?: from.target
        // A NaN field in the update leaves that part of the camera unchanged; tilt and bearing
        // below follow the same rule.
        var zoom = if (!m.zoom.isNaN()) m.zoom else from.zoom
        val view = reflector(Served::class.java, map).getMapDelegate().view
        // The fit runs only when the map's view exists and has a width; otherwise a bounds update
        // keeps the update's zoom or the current one.
        m.bounds?.takeIf { view != null && view.width > 0 }?.let {
            val x = (it.northeast.longitude - it.southwest.longitude) / 360 * 256
            val y = (pixelY(it.southwest.latitude) - pixelY(it.northeast.latitude)) * 256
            // x and y are the bounds' size in pixels at zoom 0, and the zoom is log2 of how many
            // times the padded view holds them on the tighter axis. Example: bounds 0.36° wide
            // give x = 0.256; if width is the tighter axis, a 1080 px view with no padding gives
            // log2(4218.75) ≈ 12.04.
            zoom = log2(min((view!!.width - m.paddingLeft - m.paddingRight) / x, (view.height - m.paddingTop - m.paddingBottom) / y)).toFloat()
        }
        val to = CameraPosition(target, zoom, if (m.tilt.isNaN()) from.tilt else m.tilt, if (m.bearing.isNaN()) from.bearing else m.bearing)
        position = to
        val move = ++moves
        handler.post { listener?.onCameraChange(to) }
        // the engine moves in real time on its own thread; a later move ends this one unfinished
        Thread {
            Thread.sleep(duration)
            // The counter is compared when the posted block runs, not when the thread wakes, so a
            // move made in between suppresses this finish.
            handler.post { if (move == moves) listener?.onCameraChangeFinish(to) }
        }.start()
    }

    /** A latitude's place on the Mercator map, 0 (north edge) to 1 (south edge). */
    private fun pixelY(latitude: Double): Double {
        // Example: latitude 0 gives s = 0 and ln(1) = 0, so 0.5, the middle; the value grows
        // toward 1 as the latitude goes south.
        val s = sin(latitude * PI / 180)
        return 0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
    }

    @ForType(AMap::class)
    private interface Served {
        @Direct fun getCameraPosition(): CameraPosition

        /**
         * Reads the map's mapDelegate field, whose view sizes a bounds fit.
         */
        @Accessor("mapDelegate") fun getMapDelegate(): IAMap
    }

    /**
     * WORLD is 256 × 2^20 = 268,435,456; a geo point's coordinates divided by it give their
     * fraction of the world's width.
     */
    private companion object {
        /** The map's width in the engine's pixels at zoom level 20 (256-px tiles). */
        const val WORLD = 256.0 * (1 shl 20)
    }
}
