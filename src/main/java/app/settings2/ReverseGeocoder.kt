/*
 * Looks up an address for a coordinate through the AMap geocoder and passes the raw result to a
 * listener supplied by the caller. Each call builds a new GeocodeSearch and a query with radius
 * 200 in AMap coordinates, and the answer arrives asynchronously. A null result never reaches the
 * listener.
 */
package app.settings2

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.LogUtils

class ReverseGeocoder {
    companion object {
        fun getInstance() = SingletonHolder.getInstance()
    }

    object SingletonHolder {
        @JvmStatic
        val INSTANCE = ReverseGeocoder()
        fun getInstance() = INSTANCE
    }

    interface ReverseGeocodeListener {
        fun onRegeocodeResult(result: RegeocodeResult?)
    }

    fun reverseGeocode(
        context: Context, latitude: Double,
        longitude: Double, listener: ReverseGeocodeListener
    ) {
        val geocoderSearch = GeocodeSearch(context)
        val latLonPoint = LatLonPoint(latitude, longitude)
        //设置逆地理编码请求
        val query = RegeocodeQuery(latLonPoint, 200F, GeocodeSearch.AMAP)
        //异步请求
        geocoderSearch.getFromLocationAsyn(query)
        geocoderSearch.setOnGeocodeSearchListener(object :
            GeocodeSearch.OnGeocodeSearchListener {
            // Forward geocoding is never requested here, so this callback has nothing to handle.
            override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {

            }

            // The integer argument is not checked: any non-null result is forwarded, and city and
            // adCode are only logged.
            override fun onRegeocodeSearched(result: RegeocodeResult?, p1: Int) {
                val cityName = result?.regeocodeAddress?.city
                val adCode = result?.regeocodeAddress?.adCode
                LogUtils.i("onRegeocodeSearched>>>>>>>>>>>>>>>>>>>>>>>>>>>>cityName==${cityName}==adCode==${adCode}")
                result?.let { listener.onRegeocodeResult(it) }
            }
        })
    }
}
