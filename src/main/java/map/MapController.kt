/*
 * Wraps one AMap map view and handles camera moves, map type, traffic, markers, polylines, POI
 * overlays and the my-location layer, which an AMapLocationClient feeds. Every map call goes
 * through the nullable aMap taken from the view at construction, so with a null view these calls
 * do nothing. deviceMarker and routeLine hold overlays the controller may need again.
 * clearOverlays resets them after wiping the map, and the route and POI methods call it first.
 * Location fixes arrive in onLocationChanged, go to BreakthroughApp and then to the callback set
 * by enableLocation; destroy stops location before destroying the view.
 */
package map

import android.content.Context
import android.graphics.Color
import android.location.Location
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.poisearch.PoiResultV2
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.DeviceGps
import v8.PoiMarkerOverlay

class MapController(
    private val context: Context,
    private var mapView: MapView?,
    zoomControls: Boolean = true
) : AMapLocationListener {
    private val TAG = MapController::class.simpleName

    /**
     * Read once at construction; destroy clears mapView but leaves this reference in place.
     */
    private var aMap: AMap? = mapView?.map
    /**
     * Lazy, so init's first access reads the settings of aMap; it is null when there is no map.
     */
    val uiSettings: UiSettings? by lazy { aMap?.uiSettings }
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    /**
     * The single tracked device marker: showDeviceMarker creates it and clearOverlays drops it.
     * Markers added by addDeviceMarker are never stored here.
     */
    private var deviceMarker: Marker? = null
    private var routeLine: Polyline? = null
    /**
     * Set by enableLocation; onLocationChanged passes it every fix, null ones included.
     */
    private var locationCallback: LocationCallback? = null


    /**
     * Zoom buttons follow the constructor flag, the scale bar is hidden and rotation gestures are
     * off; the camera then starts at zoom level 16 without animation.
     */
    init {
        uiSettings?.apply {
            isZoomControlsEnabled = zoomControls
            isScaleControlsEnabled = false
            isRotateGesturesEnabled = false  // 禁用地图旋转
        }
        resetZoom()
    }

    fun resetZoom() {
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(16f))
    }


    fun moveToMyLocation() {
        // Does nothing until the my-location layer has a fix, and animateTo also skips a fix at
        // exactly 0.0.
        aMap?.myLocation?.let { animateTo(it.latitude, it.longitude) }
    }

    fun centerOnDeviceMarker() {
        deviceMarker?.let { animateTo(it.position.latitude, it.position.longitude) }
    }

    fun toggleTraffic() {
        // Flips the current traffic layer state, so two calls bring back the original state.
        aMap?.apply { isTrafficEnabled = !isTrafficEnabled }
    }


    // 地图类型切换
    fun applyMapType(type: Int, mapView: MapView) {
        // Acts on the map of the view passed in, which may not be the one this controller holds;
        // an unknown type such as 3 falls back to normal.
        mapView.map.apply {
            mapType = when (type) {
                0 -> AMap.MAP_TYPE_NIGHT
                1 -> AMap.MAP_TYPE_NORMAL
                2 -> AMap.MAP_TYPE_SATELLITE
                else -> AMap.MAP_TYPE_NORMAL
            }
        }
    }

    //起点和终点
    fun addStartEndMarkers(start: LatLng, end: LatLng) {
        // Both markers sit at z-index 10, below the device marker's 20. They aren't tracked, so
        // only clearOverlays removes them.
        val a = BitmapDescriptorFactory.fromResource(R.mipmap.map_loc_start)
        val o: MarkerOptions = MarkerOptions().zIndex(10f).setFlat(false).position(start).icon(a)
        aMap?.addMarker(o)

        val b = BitmapDescriptorFactory.fromResource(R.mipmap.map_loc_end)
        val o2: MarkerOptions =
            MarkerOptions().zIndex(10f).setFlat(false).position(end).icon(b)
        aMap?.addMarker(o2)
    }

    //呆板位置显示
    fun updateMarkerInfo(latitude: Double?, longitude: Double?, deviceGps: DeviceGps, context: Context){
        // The position only decides whether to update; the marker keeps its current position. A null
        // speed shows the default text inside the km_h format.
        if (latitude != null && longitude != null) {
            // Nothing shows unless showDeviceMarker has already created deviceMarker; while it is
            // null these calls do nothing.
            deviceMarker?.title = deviceGps.date
            deviceMarker?.snippet = String.format(
                context.getString(R.string.km_h),
                (deviceGps.speed ?: context.getString(R.string.default_text)).toString()
            )
            // 默认显示信息窗口
            deviceMarker?.showInfoWindow()
        }
    }

    //呆板位置显示
    fun showDeviceMarker(
        latitude: Double?,
        longitude: Double?,
        iconResId: Int,
        anchorU: Float = 0.5f,
        anchorV: Float = 0.5f,
        marker: View? = null
    ) {
        // Unlike addDeviceMarker and animateTo, this method accepts 0.0 coordinates.
        if (latitude == null || longitude == null) return
        // An unchanged position returns without touching the marker.
        if (latitude == deviceMarker?.position?.latitude && longitude == deviceMarker?.position?.longitude) return
        // Reusing one marker stops repeated position updates from stacking icons; iconResId and
        // the anchors take effect only when the marker is created.
        if (deviceMarker == null) {// 若标记不存在，则创建新标记
            val descriptor = BitmapDescriptorFactory.fromResource(iconResId)
            val options = MarkerOptions()
                .position(LatLng(latitude, longitude))
                .zIndex(20f)
                .anchor(anchorU, anchorV)
                .icon(descriptor)
            deviceMarker = aMap?.addMarker(options)
        } else {// 若标记已存在，更新标记位置
            deviceMarker?.position = LatLng(latitude, longitude)
        }
    }

    //呆板位置显示
    fun addDeviceMarker(
        latitude: Double?,
        longitude: Double?,
        iconResId: Int,
        anchorU: Float = 0.5f,
        anchorV: Float = 0.5f,
        marker: View? = null
    ) {
        // Each call adds a new untracked marker, so the duplicate check compares against
        // deviceMarker and not against markers this method added before.
        if (latitude == null || longitude == null || latitude == 0.0 || longitude == 0.0) return
        if (latitude == deviceMarker?.position?.latitude && longitude == deviceMarker?.position?.longitude) return
        val descriptor = BitmapDescriptorFactory.fromResource(iconResId)
        val options = MarkerOptions()
            .position(LatLng(latitude, longitude))
            .zIndex(20f)
            .anchor(anchorU, anchorV)
            .icon(descriptor)
        aMap?.addMarker(options)
    }


    fun setOnMarkerClickListener(listener: AMap.OnMarkerClickListener) {
        // A later showPoiResults replaces this listener with its overlay.
        aMap?.setOnMarkerClickListener(listener)
    }

    fun showPoiResults(posResultV2: PoiResultV2) {
        // Clearing first also drops deviceMarker and routeLine.
        clearOverlays()
        val overlay = PoiMarkerOverlay(aMap, context)
        aMap?.setOnMarkerClickListener(overlay)
        overlay.setPoiResult(posResultV2)
        overlay.addMarkers()
        overlay.zoomToBounds()
    }

    fun addPointStartEndMarkers(start: LatLng, end: LatLng) {
        val a = BitmapDescriptorFactory.fromResource(R.mipmap.ic_point_start)
        val o: MarkerOptions = MarkerOptions().zIndex(10f).setFlat(false).position(start).icon(a)
        aMap?.addMarker(o)

        val b = BitmapDescriptorFactory.fromResource(R.mipmap.ic_point_end)
        val o2: MarkerOptions =
            MarkerOptions().zIndex(10f).setFlat(false).position(end).icon(b)
        aMap?.addMarker(o2)
    }

    //画虚线
    fun drawDottedLine(
        points: List<LatLng>
    ) {
        // The dotted line isn't stored in routeLine and stays until clearOverlays.
        val mOverlayOptions: PolylineOptions = PolylineOptions()
            .width(10f)
            .color(Color.RED)
        mOverlayOptions.addAll(points)
        mOverlayOptions.setDottedLine(true)
        aMap?.addPolyline(mOverlayOptions)

    }

    // 清除地图覆盖物
    fun clearOverlays() {
        // aMap.clear removes every overlay, so the references are nulled to keep later calls from
        // updating markers that no longer exist.
        aMap?.clear()
        deviceMarker = null
        routeLine = null

    }

    // 禁用我的位置功能
    fun disableMyLocation() {
        // Acts only while the layer is on; releaseLocationClient handles the client itself.
        if (aMap?.isMyLocationEnabled == true) {
            locationClient?.stopLocation()
            locationClient?.unRegisterLocationListener(this)
            aMap?.isMyLocationEnabled = false
        }
    }

    /**
     * points must not be empty, because first() throws on an empty list; a single point puts the
     * start and end markers at the same place.
     */
    fun showRouteWithMarkers(points: List<LatLng>) {
        // 清除历史覆盖物
        clearOverlays()

        // 添加起终点标记
        addStartEndMarkers(points.first(), points.last())

        // 生成线
        val mOverlayOptions: PolylineOptions = PolylineOptions()
            .width(10f)
            .color(Color.RED)
        mOverlayOptions.addAll(points)
        routeLine = aMap?.addPolyline(mOverlayOptions)

        // 优化视图缩放
        val boundsBuilder = LatLngBounds.Builder()
        points.forEach { boundsBuilder.include(it) }
        val bounds = boundsBuilder.build()
        // Fits every point into view with a padding of 10, without animation.
        aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10))
    }

    /**
     * Same flow as showRouteWithMarkers; only the start and end icons differ.
     */
    fun showRouteWithPointMarkers(points: List<LatLng>) {
        // 清除历史覆盖物
        clearOverlays()

        // 添加起终点标记
        addPointStartEndMarkers(points.first(), points.last())

        // 生成线
        val mOverlayOptions: PolylineOptions = PolylineOptions()
            .width(10f)
            .color(Color.RED)
        mOverlayOptions.addAll(points)
        routeLine = aMap?.addPolyline(mOverlayOptions)

        // 优化视图缩放
        val boundsBuilder = LatLngBounds.Builder()
        points.forEach { boundsBuilder.include(it) }
        val bounds = boundsBuilder.build()
        aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10))
    }

    /**
     * Callers of enableLocation implement this; it may throw AMapException, which
     * onLocationChanged declares and passes on.
     */
    interface LocationCallback {
        @Throws(AMapException::class)
        fun onLocationUpdated(loc: AMapLocation?)
    }

    @Throws(AMapException::class)
    override fun onLocationChanged(p0: AMapLocation?) {
        // Only non-null fixes reach the app-wide state, while the callback below also receives
        // null.
        p0?.let {
            BreakthroughApp.updateLocation(it)
        }
        locationCallback?.onLocationUpdated(p0)
    }

    fun enableLocation(listener: LocationCallback, isMyLocationEnabled: Boolean = true) {
        this.locationCallback = listener
        //地图定位模式
        releaseLocationClient()
        locationClient = AMapLocationClient(context)
        locationOption = AMapLocationClientOption()
        locationClient?.setLocationListener(this)

        locationOption?.apply {
            setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            // Requests a fix every 2000 ms in high-accuracy mode.
            setInterval(2000L)
        }

        locationClient?.setLocationOption(locationOption)
        locationClient?.startLocation()

        val style = MyLocationStyle()
        // The location dot rotates with the device, but the camera isn't recentred on each fix.
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)

        aMap?.setMyLocationStyle(style)

        // With false the client still runs and feeds the callback, but the map shows no location
        // layer.
        aMap?.isMyLocationEnabled = isMyLocationEnabled
        LogUtils.i(TAG, "enableLocation>>>>>>>>>>>>>>")

    }

    fun getMyLocationData(): Location? {
        LogUtils.d("==========================getMyLocationData--latitude${aMap?.myLocation?.latitude}" + "==========================getMyLocationData--longitude${aMap?.myLocation?.longitude}")
        // Null until the my-location layer has a fix, or when there is no map.
        return aMap?.myLocation
    }

    // 设置Logo边距
    fun setLogoMargin(mapView: MapView?) {
        mapView?.map?.uiSettings?.apply {
            // Applies to the map of the passed view, not to this controller's map.
            setLogoBottomMargin(-100)
        }
    }


    // 居中显示指定位置
    fun animateTo(latitude: Double?, longitude: Double?) {
        // A coordinate of exactly 0.0 counts as no fix, so (0.0, 113.9) is ignored; the zoom level
        // stays as it is.
        if (latitude == null || longitude == null || latitude == 0.0 || longitude == 0.0) return
        aMap?.animateCamera(
            CameraUpdateFactory.changeLatLng(LatLng(latitude, longitude)),
        )
    }

    // 销毁地图控制器
    fun destroy() {
        // Stops the my-location layer and the client before destroying the view, then drops both
        // references.
        disableMyLocation()
        releaseLocationClient()
        mapView?.onDestroy()
        locationClient = null
        mapView = null
    }

    // The current client is stopped, unregistered and destroyed, whether or not the my-location
    // layer is on.
    private fun releaseLocationClient() {
        locationClient?.stopLocation()
        locationClient?.unRegisterLocationListener(this)
        locationClient?.onDestroy()
    }

    // 暂停地图
    fun pause() {
        mapView?.onPause()
    }

    // 恢复地图
    fun resume() {
        mapView?.onResume()
    }

    // 地图类型切换
    fun toggleMapType() {
        // Only the normal type switches to satellite; night, satellite or any other type switches
        // to normal.
        if (aMap?.mapType == AMap.MAP_TYPE_NORMAL) {
            aMap?.mapType = AMap.MAP_TYPE_SATELLITE
        } else {
            aMap?.mapType = AMap.MAP_TYPE_NORMAL
        }
    }

    fun setGesturesEnabled(enabled: Boolean) {
        // Switches all gestures together, so passing true also turns back on the rotation that
        // init disabled.
        uiSettings?.setAllGesturesEnabled(enabled)
    }
}
