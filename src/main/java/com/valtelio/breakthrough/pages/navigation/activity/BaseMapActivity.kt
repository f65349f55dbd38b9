/*
 * Base activity that hosts a subclass-supplied AMap view, forwards lifecycle events to it, runs
 * location tracking, and switches the map between normal and night styles. The first non-null
 * location fix moves the camera, stores the location and computes sunrise and sunset, which then
 * drive the automatic style. A time-tick receiver, registered in onResume and removed in onPause,
 * rechecks that style every minute. Helpers send navigation and favorite requests with the stored
 * session token and show the server's msg, and start or stop WifiP2pService.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBinding
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pages.navigation.p2p.WifiP2pService
import com.valtelio.breakthrough.pojo.BaseResponse
import app.navi.LocationHelper
import app.settings2.SunTimeCalculator
import com.valtelio.breakthrough.pojo.FavoriteLocType
import constants.CoordinateType
import util.KeyValueStore
import java.util.Calendar
import com.valtelio.breakthrough.network.ApiConstants

/**
 * onCreate builds the LocationHelper without a listener, so fixes reach onLocationSuccess only
 * after a subclass calls startLocation.
 */
abstract class BaseMapActivity<T : ViewBinding> : BaseActivity<T>(), LocationHelper.LocationCallback {
    var locationHelper: LocationHelper? = null
    
    /**
     * Both are read by updateMapType through parseTimeToMillis, which expects hour:minute text;
     * while either is null or empty, automatic mode leaves the map type unchanged.
     */
    var sunRise: String? = null
    var sunSet: String? = null
    
    // 状态标识
    var dayNightMode: Int = 0 // 0:自动, 1:白天, 2:夜间
    /**
     * Stays true until a non-null fix arrives, so location errors or null fixes do not use up the
     * one-time camera move.
     */
    var firstLocation = true

    // 懒加载地图视图
    val mapView: MapView by lazy { createMapView() }

    // 懒加载地图
    val aMap by lazy { mapView.map }

    // 广播接收器
    val timeChangeReceiver = TimeChangeReceiver()

    /**
     * It is inner so it can reach updateMapType; onResume subscribes it to ACTION_TIME_TICK, so it
     * fires once a minute while the activity is resumed.
     */
    inner class TimeChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateMapType()
        }
    }

    /**
     * 更新地图图层
     */
    fun updateMapType() {
        // Acts only in automatic mode (0); modes 1 and 2 are set directly by applyDayNightMode.
        // Example: sunrise 6:30 → 23,400,000, sunset 18:45 → 67,500,000, now 19:05 → 68,700,000,
        // which is past sunset, so night. The bounds are strict, so the exact sunrise minute also
        // counts as night.
        try {
            if (dayNightMode == 0) {
                if (sunRise.isNullOrEmpty()||sunSet.isNullOrEmpty()) {
                    return
                }
                //用默认系统时间去获取时间
                val calendar = Calendar.getInstance()
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)

                // 构造 "H:mm" 格式
                val currentTime = "$hour:${if (minute < 10) "0$minute" else minute}"

                // 将时间转换为毫秒
                val startMillis = parseTimeToMillis(sunRise)
                val endMillis = parseTimeToMillis(sunSet)
                val nowMillis = parseTimeToMillis(currentTime)
                //判断时间是否在日出和日落之间
                if (nowMillis > startMillis && nowMillis < endMillis) {
                    // 白天：设置白天模式
                    aMap.mapType = AMap.MAP_TYPE_NORMAL
                } else {
                    // 黑夜：设置夜间模式
                    aMap.mapType = AMap.MAP_TYPE_NIGHT
                }
            }
        } catch (e: Exception) {
            // A parse failure, such as a non-numeric part, ends here and leaves the current map
            // type in place.
            e.printStackTrace()
        }
    }

    /**
     * 由子类实现，创建对应 layout 里的 MapView
     */
    abstract fun createMapView(): MapView

    /**
     * Every non-null fix updates the app-wide location; only the first one also moves the camera,
     * notifies subclasses, persists and computes sun times.
     */
    override fun onLocationSuccess(aMapLocation: AMapLocation?) {
        if(aMapLocation != null){
            BreakthroughApp.setLocation(aMapLocation)
        }
        // firstLocation is cleared by the first non-null fix, which moves the camera and computes
        // the sun times.
        if(firstLocation){
            if (aMapLocation != null) {
                firstLocation = false
                moveCameraTo(
                    LatLng(aMapLocation.latitude, aMapLocation.longitude)
                )
                // 子类可以 override 这个方法
                onLocationUpdated(aMapLocation)
                // Saved under "user_location" in KeyValueStore, alongside the in-memory
                // BreakthroughApp copy.
                KeyValueStore.getInstance().put("user_location", aMapLocation)
            }
            // Sun times are computed only on this first-fix path, so later fixes do not refresh
            // them.
            if (aMapLocation != null) {
                updateSunTimes(aMapLocation)
            }
        }
    }

    /**
     * Errors are ignored, and firstLocation stays true, so the next successful fix still performs
     * the first-fix setup.
     */
    override fun onLocationError(errCode: Int?, errorInfo: String?) {

    }

    /**
     * 子类可以 override，获取定位成功后的回调
     */
    open fun onLocationUpdated(aMapLocation: AMapLocation) {
        //子类可以实现这个方法
    }

    /**
     * 移动相机到指定位置
     */
    fun moveCameraTo(latLng: LatLng?) {
        // A null position is ignored; otherwise the camera animates to zoom 16, tilt 30 and
        // bearing 0.
        if(latLng != null){
            val update = CameraUpdateFactory.newCameraPosition(
                CameraPosition(latLng, 16f, 30f, 0f)
            )
            aMap.animateCamera(update)
        }
    }

    /**
     * 更新日出日落时间
     */
    fun updateSunTimes(aMapLocation: AMapLocation) {
        try {
            // Uses today's date and this fix's coordinates; the map values are stored as text and
            // applied immediately through updateMapType.
            val timeMap = SunTimeCalculator.getSunriseSunset(Calendar.getInstance().time,aMapLocation.longitude,aMapLocation.latitude)
            sunRise = timeMap["sunRise"].toString()
            sunSet = timeMap["sunSet"].toString()
            updateMapType()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Nothing is sent when device info is null. Coordinates go out as Float, tagged GCJ02, and a
     * missing token is sent as an empty string.
     */
    fun navigate(
        startNode: LatLng,
        endNode: LatLng,
        navigationType:String,
        startName:String?=null,
        endName:String?=null,
        startAddress:String?=null,
        endAddress:String?=null,
        passLonLats:String?=null,
        teamId:String?=null
    ) {

        val app =BreakthroughApp
        val deviceInfo = app.getDeviceInfo()
        if(deviceInfo != null){
            val sharedPreferences = app.getContext2().getSharedPreferences("breakthrough_", Context.MODE_PRIVATE)
            val token = sharedPreferences.getString("session_token", "")
            OkGo.get<String>(ApiConstants.host("https://api.example/ws/app/map/navigation"))
                .params("token", token)
                .params("deviceId", deviceInfo.id)
                .params("fromLat", startNode.latitude.toFloat())
                .params("fromLon", startNode.longitude.toFloat())
                .params("fromName", startName)
                .params("fromAddress", startAddress)
                .params("toLat", endNode.latitude.toFloat())
                .params("toLon", endNode.longitude.toFloat())
                .params("toName", endName)
                .params("toAddress", endAddress)
                .params("coordinateType",CoordinateType.GCJ02.type)
                .params("navigationType",navigationType)
                .params("passLonLats",passLonLats)
                .params("teamId",teamId)
                .execute(object : StringCallback() {
                    // A null response or body shows nothing; otherwise the parsed msg appears in a
                    // dialog rather than a toast.
                    override fun onSuccess(response: Response<String>?) {
                        response ?:return
                        val body = response.body() ?:return
                        val baseResponse: BaseResponse<*> = Gson().fromJson(body, BaseResponse::class.java)
                        showDialog(baseResponse.msg)
                    }
                })
        }
    }

    /**
     * 应用日夜模式
     */
    fun applyDayNightMode() {
        // Mode comes from "day_night_mode" with a default of 0; any value other than 0–2 leaves
        // the map type as it is.
        val mode = BreakthroughApp.getPrefs2().getInt("day_night_mode", 0)
        dayNightMode = mode

        when (mode) {
            0 -> updateMapType()  // 自动模式
            1 -> aMap.mapType = AMap.MAP_TYPE_NORMAL  // 白天模式
            2 -> aMap.mapType = AMap.MAP_TYPE_NIGHT   // 夜晚模式
        }
    }

    /**
     * 添加收藏地址
     */
    fun addFavoriteAddress(name: String?, pointLatLng: LatLng?, address: String?) {
        val sharedPreferences =
            BreakthroughApp.getContext2().getSharedPreferences("breakthrough_", Context.MODE_PRIVATE)
        val token = sharedPreferences.getString("session_token", "")
        // Without a point no request is made; the saved favorite is always of type COMMON, and its
        // result is toasted by ToastResponseCallback.
        if(pointLatLng == null){
            return
        }
        OkGo.get<String>(ApiConstants.host("https://api.example/ws/app/map/addFavoriteAddress"))
            .params("token", token)
            .params("lon", pointLatLng.longitude)
            .params("lat", pointLatLng.latitude)
            .params("name", name)
            .params("address", address)
            .params("type", FavoriteLocType.COMMON)
            .execute(ToastResponseCallback())
    }

    /**
     * 启动 P2P 服务
     */
    fun startP2pService() {
        val serviceIntent = Intent(this, WifiP2pService::class.java)
        startService(serviceIntent)
    }

    fun stopP2pService() {
        val serviceIntent = Intent(this, WifiP2pService::class.java)
        stopService(serviceIntent)
    }

    /**
     * 投屏恢复
     */
    fun recoverCast() {
        // Sends the RECOVER_CAST action to the same WifiP2pService; what recovery does is up to
        // the service.
        val intent = Intent(this, WifiP2pService::class.java).apply {
            action = "com.valtelio.breakthrough.action.RECOVER_CAST"
        }
        startService(intent)
    }

    /**
     * 显示提示对话框
     */
    fun showDialog(msg:String?) {
        // Declared before the builder so the button lambda can dismiss it; the lambda runs only
        // after assignment at dialog creation.
        var dialog: AlertDialog? = null
        val builder = AlertDialog.Builder(this).apply {
            setTitle(R.string.tips)
            setMessage(msg)
            setCancelable(true)
            setPositiveButton(R.string.confirm) { _, _ -> dialog?.dismiss() }
        }
        dialog = builder.create()
        dialog.show()
    }

    // ===================== 生命周期 =====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the first access to mapView, so createMapView runs here.
        mapView.onCreate(savedInstanceState)
        locationHelper = LocationHelper(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is released and nulled before the map, so a later startLocation would create
        // a new one.
        locationHelper?.destroy()
        locationHelper = null
        mapView.onDestroy()
    }

    /**
     * Unregistering here pairs with the registration in onResume, so time ticks are not handled
     * while the map is paused.
     */
    override fun onPause() {
        super.onPause()
        mapView.onPause()

        // 注销时间变更广播
        unregisterReceiver(timeChangeReceiver)
    }

    /**
     * The mode is reread on every resume, so a setting changed elsewhere takes effect on return,
     * before the map view resumes.
     */
    override fun onResume() {
        super.onResume()

        // 应用日夜模式
        applyDayNightMode()

        mapView.onResume()

        // 注册时间变更广播
        val filter = IntentFilter().apply {
            // ACTION_TIME_TICK is delivered only to receivers registered at runtime, which is why
            // it is registered here.
            addAction(Intent.ACTION_TIME_TICK)
        }
        registerReceiver(timeChangeReceiver, filter)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * The helper is recreated if onDestroy cleared it; the listener is attached here. The blue-dot
     * style rotates without recentering, leaving centering to the first-fix camera move.
     */
    fun startLocation() {
        if(locationHelper == null){
            locationHelper = LocationHelper(this)
        }
        locationHelper?.setListener(this)
        locationHelper?.start()

        // 设置 MyLocationStyle
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
        aMap.myLocationStyle = myLocationStyle
        aMap.isMyLocationEnabled = true
    }

    /**
     * The helper is kept, so startLocation can restart it without rebuilding.
     */
    fun stopLocation() {
        locationHelper?.stop()
        aMap.isMyLocationEnabled = false
    }

    /**
     * 将时间字符串转换为毫秒
     */
    fun parseTimeToMillis(timeString: String?): Long {
        // Returns 0 for null, empty or colon-free text. Example: "18:45" → 18·3,600,000 +
        // 45·60,000 = 67,500,000. Text after a second colon is ignored, and non-numeric parts
        // throw.
        if (timeString.isNullOrEmpty() || !timeString.contains(":")) {
            return 0
        }
        val parts = timeString.split(":")
        val hour = parts[0].toLong()
        val minute = parts[1].toLong()
        return hour * 60 * 60 * 1000 + minute * 60 * 1000
    }

}
