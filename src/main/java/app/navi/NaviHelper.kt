/*
 * Wraps the shared AMapNavi object to plan routes from stored preferences, start and stop
 * navigation, and show traffic restriction details on a map. init must run first because it
 * creates and configures navi. Every other method reaches navi through a null-safe call, so before
 * a successful init they do nothing. calculateRoute reads travel_type and hands off to drive, ride
 * or motorcycle planning, and each of these applies its own car, broadcast and view settings
 * before asking the SDK to plan. After planning, updateRestrictionInfo reads the current path,
 * masks the plate for display, requests restriction areas to draw, and copies the planned paths
 * into routes.
 */
package app.navi

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.enums.NaviType
import com.amap.api.navi.enums.PathPlanningStrategy
import com.amap.api.navi.model.AMapCarInfo
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.AMapException
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.pojo.RestrictAreaInfo
import com.valtelio.breakthrough.pojo.Rule
import com.valtelio.breakthrough.widgets.MapInfoView

class NaviHelper {
    companion object {
        fun getInstance(): NaviHelper {
            // Holder.instance is created when Holder is first touched, so the first call builds
            // the object and later calls return that same one.
            return Holder.instance
        }
    }

    var navi: AMapNavi? = null
        private set
    /**
     * Starts empty and is refilled only by updateRestrictionInfo, from the values of
     * navi.naviPaths.
     */
    var routes: ArrayList<AMapNaviPath>? = ArrayList()
        private set
    private var restrictInfo: RestrictAreaInfo? = null

    private object Holder {
        val instance = NaviHelper()
    }

    /**
     * If AMapNavi.getInstance or a setup call throws AMapException, the trace is printed and navi
     * keeps its old value, which is null on a first call, so later navi?. calls do nothing.
     */
    fun init(context: Context, aMapNaviListener: AMapNaviListener) {
        try {
            navi = AMapNavi.getInstance(context)
            // Multiple-route mode lets planning produce several paths; updateRestrictionInfo later
            // copies them into routes.
            navi?.setMultipleRouteNaviMode(true)
            navi?.addAMapNaviListener(aMapNaviListener)
            navi?.apply {
                setCameraInfoUpdateEnabled(true)
                setServiceAreaDetailsEnable(true)
                setIsOpenTrafficLight("TLTRUE")
                // music_mode falls back to 1 when nothing is stored.
                controlMusicVolumeMode = BreakthroughApp.prefs2.getInt("music_mode", 1)
            }
            applyBroadcastMode()
        } catch (e: AMapException) {
            e.printStackTrace()
        }
    }

    /**
     * 根据出行方式进行路线规划
     */
    fun calculateRoute(startNode: NaviLatLng, endNode: NaviLatLng, midList: ArrayList<NaviLatLng>?) {
        // travel_type 1 plans a drive route and 2 a ride route; 0, the default, and any other
        // value fall through to calculateMotorcycleRoute.
        val travelType = BreakthroughApp.prefs2.getInt("travel_type", 0)
        when (travelType) {
            1 -> {
                calculateDriveRoute(startNode, endNode, midList)
            }
            2 -> {
                calculateRideRoute(startNode, endNode)
            }
            else -> {
                calculateMotorcycleRoute(startNode, endNode, midList)
            }
        }
    }

    /**
     * 根据起点和终点计算地图显示范围
     */
    fun getLatLngBounds(startNode: NaviLatLng?, endNode: NaviLatLng?): LatLngBounds {
        val builder = LatLngBounds.builder()
        // Null nodes are skipped, so a single non-null node gives bounds around just that point.
        startNode?.let { builder.include(LatLng(it.latitude, it.longitude)) }
        endNode?.let { builder.include(LatLng(it.latitude, it.longitude)) }
        return builder.build()
    }

    /**
     * 汽车路线规划
     */
    private fun calculateDriveRoute(startNode: NaviLatLng?, endNode: NaviLatLng?, midList: ArrayList<NaviLatLng>?) {
        // The navi instance is shared, so each route type sets its own car info. Without this,
        // settings left by calculateMotorcycleRoute would carry over.
        applyCarInfo()
        applyBroadcastMode()

        val startPointList = ArrayList<NaviLatLng?>()
        startPointList.add(startNode)
        val endPointList = ArrayList<NaviLatLng?>()
        endPointList.add(endNode)

        // 根据路线偏好选择算路策略
        var tactic = when (BreakthroughApp.prefs2.getInt("line_preference", 0)) {
            1 -> {
                PathPlanningStrategy.DRIVING_MULTIPLE_ROUTES_AVOID_CONGESTION
            }
            2 -> {
                PathPlanningStrategy.DRIVING_MULTIPLE_ROUTES_PRIORITY_HIGHSPEED
            }
            3 ->
                PathPlanningStrategy.DRIVING_MULTIPLE_ROUTES_AVOID_HIGHSPEED
            4 ->
                PathPlanningStrategy.DRIVING_MULTIPLE_ROUTES_AVOID_COST
            else -> PathPlanningStrategy.DRIVING_MULTIPLE_ROUTES_DEFAULT
        }
        // Drive and motorcycle planning turn the travel view off and ride planning turns it on, so
        // each planner sets it instead of relying on the last value.
        navi?.isNaviTravelView = false
        // Each endpoint list holds one point, which may be null. midList is passed through
        // unchanged.
        navi?.calculateDriveRoute(startPointList, endPointList, midList, tactic)
    }

    /**
     * 骑行路线规划
     */
    private fun calculateRideRoute(startNode: NaviLatLng?, endNode: NaviLatLng?) {
        applyBroadcastMode()
        navi?.isNaviTravelView = true
        // Ride planning takes only the two endpoints, so any via points given to calculateRoute
        // are not used in this mode.
        navi?.calculateRideRoute(startNode, endNode)
    }

    /**
     * 摩托车路线规划
     */
    private fun calculateMotorcycleRoute(startNode: NaviLatLng?, endNode: NaviLatLng?, midList: ArrayList<NaviLatLng>?) {
        val carInfo = AMapCarInfo()
        carInfo.carNumber = BreakthroughApp.prefs2.getString("car_license", "")        //设置车牌
        carInfo.isRestriction = BreakthroughApp.prefs2.getBoolean("travel_switch", false)  //设置是否启用限行
        //设置摩托车cc
        carInfo.carType = "11"
        val cc = BreakthroughApp.prefs2.getString("car_displacement", "")
        // Example: "150" sets motorcycleCC to 150. An empty or non-numeric value such as "abc"
        // leaves motorcycleCC as it is on the new AMapCarInfo.
        if (cc.isNullOrEmpty().not()) {
            cc?.toIntOrNull()?.let { carInfo.motorcycleCC = it }
        }

        LogUtils.d("carInfo------------------------------->$carInfo")
        //设置车辆信息
        navi?.setCarInfo(carInfo)


        val startPointList = ArrayList<NaviLatLng?>()
        startPointList.add(startNode)
        val endPointList = ArrayList<NaviLatLng?>()
        endPointList.add(endNode)
        //计算驾车路线

        var strategy = when (BreakthroughApp.prefs2.getInt("line_preference", 0)) {
            2 ->
                PathPlanningStrategy.MOTOR_MULTIPLE_PRIORITISE_HIGHWAY
            3 ->
                PathPlanningStrategy.MOTOR_MULTIPLE_AVOID_HIGHWAY
            4 ->
                PathPlanningStrategy.MOTOR_MULTIPLE_AVOID_COST
            else -> PathPlanningStrategy.MOTOR_MULTIPLE_DEFAULT
        }

        navi?.isNaviTravelView = false
        // This is the same calculateDriveRoute call used for driving; only the car info and the
        // MOTOR_ strategy set above differ.
        navi?.calculateDriveRoute(startPointList, endPointList, midList, strategy)
    }

    /**
     * 设置播报方式
     */
    private fun applyBroadcastMode() {
        val prefMode = BreakthroughApp.prefs2.getInt("broadcast_mode", 2)
        // Mode 3 is kept only when travel_type is 0. For example, broadcast_mode 3 with
        // travel_type 1 sends 2. Any other stored mode passes through unchanged, and 2 is used
        // when nothing is stored.
        val broadcastMode = if (prefMode == 3 && BreakthroughApp.prefs2.getInt("travel_type", 0) != 0) 2 else prefMode
        navi?.setBroadcastMode(broadcastMode)
    }


    /**
     * 设置汽车车辆信息
     */
    private fun applyCarInfo() {
        //设置车辆信息
        val mCarInfo = AMapCarInfo()
        mCarInfo.carNumber = BreakthroughApp.prefs2.getString("car_license", "")        //设置车牌
        mCarInfo.isRestriction = BreakthroughApp.prefs2.getBoolean("travel_switch", false)  //设置启用限行
        mCarInfo.carType = "0"
        navi?.setCarInfo(mCarInfo)
    }

    /**
     * 画限制区域
     */
    private fun drawRestrictAreas(restrictInfo: RestrictAreaInfo?, aMap: AMap) {
        if (restrictInfo == null) return
        val cityList = restrictInfo.citys
        // Both lists are reused across rules and cleared at the start of each rule, so each shape
        // holds only its own rule's points.
        var lineLatLngList = ArrayList<LatLng>()
        var polygonLatLngList = ArrayList<LatLng>()
        if (cityList.isNullOrEmpty()) return
        for (model in cityList) {
            val ruleList: List<Rule>? = model.rules
            if (ruleList.isNullOrEmpty()) return

            for (rule in ruleList) {
                lineLatLngList.clear()
                polygonLatLngList.clear()
                val lineStrings = rule.linepoints
                val polygonStrings = rule.areapoints

                if (lineStrings.isNotEmpty() && lineStrings.contains(";")) {
                    val lineTemps = lineStrings.split(";")
                    if (lineTemps.isNotEmpty()) {
                        for (lineTemp in lineTemps) {
                            val latlngTemps = lineTemp.split(",")
                            if (latlngTemps.isNotEmpty() && latlngTemps.size == 2) {
                                lineLatLngList.add(LatLng(latlngTemps[1].toDouble(), latlngTemps[0].toDouble()))
                            }
                        }

                        val polylineOptions = PolylineOptions()
                        polylineOptions.addAll(lineLatLngList)
                        // Restricted roads are drawn as semi-transparent red lines of width 5.
                        polylineOptions.width(5f).color(Color.argb(100, 255, 0, 0))
                        aMap.addPolyline(polylineOptions)
                    }
                }

                if (polygonStrings.isNotEmpty() && polygonStrings.contains(";")) {
                    val areaTemps = polygonStrings.split(";")
                    if (areaTemps.isNotEmpty()) {
                        for (areaTemp in areaTemps) {
                            val latlngTemps = areaTemp.split(",")
                            if (latlngTemps.isNotEmpty() && latlngTemps.size == 2) {
                                polygonLatLngList.add(LatLng(latlngTemps[1].toDouble(), latlngTemps[0].toDouble()))
                            }
                        }
                        val polygonOptions = PolygonOptions()
                        polygonOptions.addAll(polygonLatLngList)
                        // The outline alpha is 0, so only the faint red fill with alpha 20 shows.
                        polygonOptions.strokeWidth(5f).strokeColor(Color.argb(0, 255, 0, 0)).fillColor(Color.argb(20, 255, 0, 0))
                        aMap.addPolygon(polygonOptions)
                    }
                }
            }
        }
    }

    /**
     * 限行区域和车牌码提示
     */
    fun updateRestrictionInfo(mivLayout: MapInfoView, aMap: AMap, context: FragmentActivity) {
        //隐藏车牌和限行信息
        mivLayout.showCarInfo(false, "", "")

        //设置车牌,车牌为7位,保留前两位和后两位,中间部分替换为***
        val carNumber = BreakthroughApp.prefs2.getString("car_license", "")
        val cc = BreakthroughApp.prefs2.getString("car_displacement", "")
        val isRestriction = BreakthroughApp.prefs2.getBoolean("travel_switch", false)

        // All three settings are required. A missing plate, a missing displacement or a disabled
        // restriction switch returns here, after the info view is hidden but before the route copy
        // at the end, so routes keeps its previous contents.
        if (carNumber.isNullOrEmpty()) return
        if (cc.isNullOrEmpty()) return
        if (!isRestriction) return

        // Example: the 7-character plate "AB12345" is shown as "AB***45". Plates of any other
        // length are shown in full.
        val carNumberInfo: String = if (carNumber.length == 7) {
            //截取前两位
            val startString = carNumber.substring(0, 2)
            //截取后两位
            val endString = carNumber.substring(carNumber.length - 2, carNumber.length)
            //拼接字符串
            "$startString***$endString"
        } else carNumber

        LogUtils.d("carNumber=$carNumber&&carNumberInfo=$carNumberInfo&&cc=$cc&&isRestriction=$isRestriction")

        //获取规划路线
        val naviPath = navi?.naviPath
        //获取路线限行信息
        val restriction = naviPath?.restrictionInfo
        // With no planned path, naviPath is null, the title stays null and the info view stays
        // hidden.
        val restrictionInfo = restriction?.restrictionTitle

        LogUtils.d("naviPath=${naviPath?.pathid} && 限行信息为=${restrictionInfo}")

        //设置车牌和限行信息
        if (!restrictionInfo.isNullOrEmpty()) {
            mivLayout.showCarInfo(true, carNumberInfo, restrictionInfo)
        }

        //请求并绘制限行区域
        navi?.getRestrictareaInfo(naviPath) { success, result, info ->
            result?.let {
                val areaInfo = Gson().fromJson(it, RestrictAreaInfo::class.java)
                if (areaInfo.code == 1) {
                    //缓存限行信息
                    this.restrictInfo = areaInfo
                    //绘制限行区域
                    drawRestrictAreas(areaInfo, aMap)
                }
            }
        }

        //保存路线
        routes?.clear()
        // Copies the map's values in iteration order, replacing whatever routes held before.
        navi?.naviPaths?.let {
            for (mutableEntry in it) {
                routes?.add(mutableEntry.value)
            }
        }
    }

    fun startNavi() {
        // NaviType.GPS follows real location fixes rather than a simulated drive.
        navi?.startNavi(NaviType.GPS)
        navi?.setUseInnerVoice(true, true)
        navi?.startSpeak()
    }

    fun stopNavi() {
        navi?.stopNavi()
    }
}
