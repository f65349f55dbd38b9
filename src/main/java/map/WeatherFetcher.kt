/*
 * Turns an AMap location into a one-line live weather text for a listener. If the location already
 * carries a city, the live weather search runs on it directly. Otherwise a reverse geocode of the
 * coordinates supplies the city first. Each search builds its own WeatherSearch and reports
 * asynchronously through listener.onWeatherResult, while forecast results are ignored.
 */
package map

import app.settings2.ReverseGeocoder
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.AMapException
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.BreakthroughApp

class WeatherFetcher(private val listener: WeatherListener) {

    fun requestWeatherForLocation(location: AMapLocation) {
        val city = location.city
        // A null or empty city goes to reverse geocoding; a null result or a result without a city
        // ends the request with no callback.
        if (city.isNullOrEmpty()) {
            // 逆地理编码获取城市
            ReverseGeocoder.getInstance().reverseGeocode(
                BreakthroughApp.appState.context2, location.latitude, location.longitude,
                object : ReverseGeocoder.ReverseGeocodeListener {
                    override fun onRegeocodeResult(result: RegeocodeResult?) {
                        if (result != null) {
                            val resultCity = result.regeocodeAddress.city
                            if (!resultCity.isNullOrEmpty()) {
                                searchWeather(resultCity)
                            }
                        }
                    }
                }
            )
        } else {
            searchWeather(city)
        }
    }

    fun searchWeather(city: String) {
        val query = WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE)
        val weatherSearch = WeatherSearch(BreakthroughApp.appState.context2)
        weatherSearch.setOnWeatherSearchListener(object : WeatherSearch.OnWeatherSearchListener {
            override fun onWeatherLiveSearched(result: LocalWeatherLiveResult?, rCode: Int) {
                // Only a successful search reaches the listener. Any other code, or a null result,
                // is dropped with no callback.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    LogUtils.d(">>>>>>>>>>>>>>>>>>>搜索成功")
                    if (result != null) {
                        // City X with weather Sunny and temperature 25 gives "X Sunny 25℃"; a null
                        // liveResult prints null for each part.
                        val str = "${result.liveResult?.city} ${result.liveResult?.weather} ${result.liveResult?.temperature}℃"
                        listener.onWeatherResult(str)
                    }
                }
            }

            override fun onWeatherForecastSearched(result: LocalWeatherForecastResult?, rCode: Int) {
            }
        })
        // The listener is attached before the async search starts, so the result arrives through
        // it on completion.
        weatherSearch.query = query
        weatherSearch.searchWeatherAsyn()
    }

    interface WeatherListener {
        fun onWeatherResult(weather: String?)
    }
}
