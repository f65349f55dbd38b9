/*
 * Turns coordinates into addresses through AMap's GeocodeSearch and caches the last
 * reverse-geocode result by exact coordinates. regeocode either replays the cached result or
 * starts a new asynchronous query, and the listener fills the cache when the answer arrives.
 * Invalid input reports onSearchFailed. After release drops the search, later queries reach no
 * search object.
 */
package map

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult

class Regeocoder(private val context: Context, private val listener: GeocodeCallback) {

    interface GeocodeCallback {
        fun onGeocodeResult(result: GeocodeResult)
        fun onRegeocodeResult(result: RegeocodeResult)
        fun onSearchFailed()
    }

    private var geocodeSearch: GeocodeSearch? = GeocodeSearch(context).apply {
        setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            // A null result resets the cached coordinates, so the next call for the same point
            // queries again instead of returning nothing.
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                result?.let {
                    lastResult = it
                    listener.onRegeocodeResult(it)
                } ?: run {
                    lastLat = 0.0
                    lastLng = 0.0
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
                result?.let {
                    listener.onGeocodeResult(it)
                }
            }
        })
    }

    private var lastLat = 0.0
    private var lastLng = 0.0
    private var lastResult: RegeocodeResult? = null

    fun release() {
        geocodeSearch = null
    }

    fun regeocode(latitude: Double?, longitude: Double?) {
        if (latitude == null || longitude == null || latitude == 0.0 || longitude == 0.0) {
            listener.onSearchFailed()
            return
        }

        // 判断经纬度是否与上一次请求相同，若相同则直接返回缓存结果
        if (latitude == lastLat && longitude == lastLng) {
            lastResult?.let { listener.onRegeocodeResult(it) }
        } else {
            lastLat = latitude
            lastLng = longitude
            lastResult = null
            val latLonPoint = LatLonPoint(lastLat, lastLng)
            // Searches within a radius of 500 using the autonavi coordinate type.
            val query = RegeocodeQuery(latLonPoint, 500f, "autonavi")
            geocodeSearch?.getFromLocationAsyn(query)
        }
    }

}
