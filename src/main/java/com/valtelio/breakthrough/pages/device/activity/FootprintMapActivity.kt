/*
 * Loads one device's GPS track for a date range and shows it on a map with distance, time and
 * speed figures. initData reads fromDate, toDate and mapType from the intent and asks
 * TrackPresenter for the track, and the presenter answers through showBehaviorGps. That method
 * fills in the figures, keeps only points with valid coordinates in matchedPoints, sends those
 * that have speed and direction to LBSTraceClient for map matching, and draws the matched points
 * straight away. The trace callbacks only log. The map view gets onCreate here, and MapController
 * handles pause, resume and destroy.
 */
package com.valtelio.breakthrough.pages.device.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import com.amap.api.maps.model.LatLng
import com.amap.api.trace.LBSTraceClient
import com.amap.api.trace.TraceListener
import com.amap.api.trace.TraceLocation
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.BehaviorGps
import com.valtelio.breakthrough.pojo.BehaviorGpsList
import app.binding.FootprintMapBinding
import app.mvp.view.BehaviorGpsView
import app.presenter.TrackPresenter
import app.settings2.LocationUtils
import map.MapController
import util.onClick

class FootprintMapActivity : MvpActivity<FootprintMapBinding>(), BehaviorGpsView, TraceListener {

    /**
     * Built in initViews and set to null in onDestroy, so any later call through the safe calls
     * does nothing.
     */
    private var mapManager: MapController? = null
    private var traceClient: LBSTraceClient? = null
    private var fromDate: String? = ""
    private var toDate: String? = ""
    private var mapType: Int? = 0
    
    // 存储坐标有效的点
    private val matchedPoints = mutableListOf<BehaviorGpsList>()

    //保存分享截图
    private fun shareScreenshot(view: View) {
        // Hands the share panel, the map view and its container to the presenter. The success
        // toast appears as soon as this call returns.
        mPresenter.saveMapScreenshot(viewBinding.shareView, viewBinding.mapView, viewBinding.mapViewLl)
        ToastUtils.showShort(R.string.screenShot_success)
    }

    //画轨迹
    private fun drawTrack(mBehaviorGpsList:List<BehaviorGpsList>){
        val list = mutableListOf<LatLng>()
        for (behaviorGps in mBehaviorGpsList){
            // Parses each point's lat and lon through their string form, so every entry must hold
            // both. showBehaviorGps passes only points that passed the coordinate check.
            list.add(LatLng(behaviorGps.lat?.toString()?.toDouble()!!, behaviorGps.lon?.toString()?.toDouble()!!))
        }
        // 1. 显示轨迹和起终点
        if (list.size > 1) {
            mapManager?.showRouteWithMarkers(list)
        } else {
            // list.size == 1 时只画终点
            mapManager?.addDeviceMarker(list.first().latitude, list.first().longitude, R.mipmap.map_loc_end, 0.5f, 1.0f)
            mapManager?.animateTo(list.first().latitude, list.first().longitude)
        }
    }

    override val mPresenter: TrackPresenter
        get() = TrackPresenter(this)

    override fun getViewBing(): FootprintMapBinding {
        return FootprintMapBinding.inflate(layoutInflater)
    }

    override fun loadData() {

    }

    override fun addEvents() {
        viewBinding.shareBtn.onClick{shareScreenshot(it)}
    }

    override fun initData() {
        intent?.extras?.let {
            fromDate = it.getString("fromDate")
            toDate = it.getString("toDate")
            mapType = it.getInt("mapType", 0)
        }
        Log.d("devtag","------${fromDate} --- ${toDate}")
        mPresenter.loadBehaviorGps(fromDate, toDate)
    }

    override fun initViews() {
        mapManager = MapController(this, viewBinding.mapView)
        traceClient = LBSTraceClient.getInstance(applicationContext)
        applyMapType()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.mapView.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapManager?.destroy()
        mapManager = null
    }

    override fun onFinished(lineID: Int, linepoints: MutableList<LatLng>?, distance: Int, waitingtime: Int) {
        LogUtils.d("---------------------->onFinished")
    }

    override fun onPause() {
        super.onPause()
        mapManager?.pause()
    }

    override fun onRequestFailed(lineID: Int, errorInfo: String?) {
        LogUtils.d("---------------------->onRequestFailed")
    }

    override fun onResume() {
        super.onResume()
        mapManager?.resume()
    }

    override fun onTraceProcessing(lineID: Int, index: Int, segmentList: MutableList<LatLng>?) {
        LogUtils.d("---------------------->onTraceProcessing")
    }

    private fun applyMapType() {
        // mapType starts at 0, so initViews applies type 0 unless initData has already read the
        // extra.
        mapType?.let {
            mapManager?.applyMapType(it, viewBinding.mapView)
        }
    }

    override fun showBehaviorGps(behaviorGPS: BehaviorGps) {
        var gpsList = behaviorGPS.gpsList
        if (gpsList.isEmpty()) {
            ToastUtils.showShort("暂未查询到相应轨迹")
            return
        }
        viewBinding.distanceText.text = String.format("%.2f ", behaviorGPS.distance / 1000)
        // Under one hour only the minutes are shown, padded to two digits. Otherwise hours come
        // first, then the padded minutes. For example, taketime 3725 gives 3725/60 = 62, then
        // 62/60 = 1 and 62%60 = 2, so the text is "1h02 ".
        viewBinding.timeText.text = if ((behaviorGPS.taketime / 60 / 60) == 0) {
            String.format("%s ", if (behaviorGPS.taketime / 60 % 60 < 10) "0${behaviorGPS.taketime / 60 % 60}" else behaviorGPS.taketime / 60 % 60)
        }else {
            String.format("%dh%s ", behaviorGPS.taketime / 60 / 60, if (behaviorGPS.taketime / 60 % 60 < 10) "0${behaviorGPS.taketime / 60 % 60}" else behaviorGPS.taketime / 60 % 60)
        }
        viewBinding.avgSpeedText.text = String.format("%.2f ", behaviorGPS.averageSpeed)
        viewBinding.maxSpeedText.text = String.format("%.2f ", behaviorGPS.maxSpeed.speed)
        
        // 验证原始点坐标是否有效
        matchedPoints.clear()
        for (behaviorGps in gpsList) {
            val lat = behaviorGps.lat?.toDouble()
            val lng = behaviorGps.lon?.toDouble()
            // 只收集真正有效的点
            if (LocationUtils.isValidCoordinate(lat, lng)) {
                matchedPoints.add(behaviorGps)
            }
        }

        // 地图匹配部分 - 只用于轨迹纠偏
        val tlPoints = mutableListOf<TraceLocation>()

        // 清空之前的数据
        tlPoints.clear()
        
        // 准备地图匹配的数据，使用坐标有效的点
        for (behaviorGps in matchedPoints) {
            // Points without speed or direction are left out of map matching but stay in
            // matchedPoints, so they are still drawn.
            val pointSpeed = behaviorGps.speed ?: continue
            val pointBearing = behaviorGps.direction ?: continue
            tlPoints.add(
                TraceLocation().apply {
                    latitude = behaviorGps.lat?.toString()?.toDouble()!!
                    longitude = behaviorGps.lon?.toString()?.toDouble()!!
                    speed = pointSpeed
                    bearing = pointBearing
                    if (behaviorGps.createAt != null) {
                        // When createAt is null the TraceLocation keeps its default time.
                        time = behaviorGps.createAt
                    }
                }
            )
        }
        // 执行地图匹配，结果通过TraceListener回调返回
        traceClient?.queryProcessedTrace(100, tlPoints, LBSTraceClient.TYPE_AMAP, this)
        // 画轨迹
        if (matchedPoints.isNotEmpty()) {
            drawTrack(matchedPoints)
        }
    }
}
