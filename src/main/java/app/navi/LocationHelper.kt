/*
 * Wraps an AMap location client that asks for high-accuracy fixes at a fixed interval and hands
 * each result to a single LocationCallback. init builds the client and its options and registers
 * this object as the listener, start and stop turn requests on and off, and destroy releases the
 * client. Each result goes through onLocationChanged, which sends successes to onLocationSuccess
 * and any other error code, along with its message, to onLocationError. Results that arrive while
 * no listener is set are dropped.
 */
package app.navi

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.AMapException

/**
 * 高德地图定位工具类
 */
class LocationHelper(context: Context) : AMapLocationListener {
    //声明AMapLocationClient类对象
    private var locationClient: AMapLocationClient? = null

    //声明mLocationOption对象
    private var locationOption: AMapLocationClientOption? = null

    //定位监听
    private var listener: LocationCallback? = null

    /**
     * 销毁定位客户端
     */
    fun destroy() {
        // Releases the client; this class holds no flag to stop start or stop being called
        // afterwards.
        locationClient?.onDestroy()
    }

    /**
     * 定位监听
     */
    fun setListener(listener: LocationCallback) {
        // Replaces any earlier listener, so only the latest one receives results.
        this.listener = listener
    }

    @Throws(AMapException::class)
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // A null result is dropped without calling either callback.
        if (aMapLocation != null) {
            // Any code but success goes to onLocationError together with errorInfo.
            if (aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                //回调定位成功
                this.listener?.onLocationSuccess(aMapLocation)
            } else {
                this.listener?.onLocationError(aMapLocation.errorCode, aMapLocation.errorInfo)
            }
        }
    }

    /**
     * 开始定位
     */
    fun start() {
        locationClient?.startLocation()
    }

    /**
     * 停止定位
     */
    fun stop() {
        locationClient?.stopLocation()
    }

    /**
     * init runs after the property initializers above, so the client and option replace their null
     * defaults before any method can be called on the helper.
     */
    init {
        //初始化定位
        locationClient = AMapLocationClient(context)
        //初始化定位参数
        locationOption = AMapLocationClientOption()
        //设置定位回调监听
        locationClient?.setLocationListener(this)
        locationOption?.locationMode = AMapLocationMode.Hight_Accuracy //高精度定位模式
        // The interval is in milliseconds, so 1000 asks for a new fix about once a second.
        locationOption?.interval = 1000 //设置发起定位请求的时间间隔
        //给定位客户端对象设置定位参数
        locationClient?.setLocationOption(locationOption)
    }

    interface LocationCallback {
        @Throws(AMapException::class)
        fun onLocationSuccess(location: AMapLocation?)
        fun onLocationError(code: Int?, msg: String?)
    }
}
