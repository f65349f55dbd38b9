/*
 * Location helpers: a sanity check on coordinates and a check of whether any location provider is
 * switched on.
 */
package app.settings2

import android.content.Context
import android.location.LocationManager

/**
 * 位置、GPS 开关工具
 */
object LocationUtils {
    /**
     * 判断经纬度是否有效
     */
    fun isValidCoordinate(latitude: Double?, longitude: Double?): Boolean {
        // An exact 0.0 on either axis counts as invalid, so (0.0, 116.4) returns false, as does
        // any null value.
        return latitude != null && latitude != 0.0 && longitude != null && longitude != 0.0
    }

    /**
     * 位置总开关状态（GPS 或网络定位任意启用即视为打开）
     */
    fun isLocationEnabled(context: Context): Boolean {
        // The safe cast yields null when the service is unavailable; both flags are then null and
        // the method returns false.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val gpsEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gpsEnabled == true ||
            networkEnabled == true
    }
}
