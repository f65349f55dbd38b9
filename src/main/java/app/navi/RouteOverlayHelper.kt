/*
 * Draws AMap navigation routes on a map and tracks what it drew in a RouteOverLay list that the
 * caller owns. drawRoutes first empties that list through clearOverlays. It then draws the path
 * the AMapNavi instance has selected, using full traffic textures, and zooms to it. After that it
 * draws every other planned path thinner, with unselected textures, beneath the current route and
 * without markers. Each overlay is added to the list so a later drawRoutes or clearOverlays can
 * remove it. addLocationMarker puts a fixed icon at a point, and one shared instance is reached
 * through the companion's instance property.
 */
package app.navi

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.RouteOverlayOptions
import com.amap.api.navi.view.RouteOverLay
import com.valtelio.breakthrough.R

class RouteOverlayHelper {

    /**
     * Each overlay is destroyed before the list is emptied, so no drawn route is left without a
     * reference that could remove it later.
     */
    fun clearOverlays(routeOverlays: ArrayList<RouteOverLay>) {
        for (overlay in routeOverlays) {
            overlay.destroy()
        }
        routeOverlays.clear()
    }

    fun addLocationMarker(latLng: LatLng, context: Context, aMap: AMap): Marker {
        val markerOptions = MarkerOptions()
        markerOptions.position(latLng)
        // Not draggable, so the marker stays at the given point.
        markerOptions.draggable(false)

        markerOptions.icon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    context.getResources(), R.mipmap.map_loc_tab
                )
            )
        )
        // The returned Marker is the caller's only handle for moving or removing it, because this
        // class keeps no reference to it.
        return aMap.addMarker(markerOptions)
    }


    /**
     * 绘制所有路径
     */
    fun drawRoutes(
        routeOverlays: ArrayList<RouteOverLay>,
        resources: Resources?,
        aMap: AMap,
        mAMapNavi: AMapNavi?,
        context: Context
    ) {
        // Runs first so that a redraw replaces earlier routes instead of stacking new lines on top
        // of them.
        clearOverlays(routeOverlays)
        //获取路径规划线路，显示到地图上
        val unknownTraffic =
            BitmapFactory.decodeResource(resources, R.mipmap.custtexture_no)
        // Together with unknownTraffic, these five bitmaps texture the current route by traffic
        // state: unknown, smooth, slow, jam and very jam, in the order the setters below use them.
        val smoothTraffic =
            BitmapFactory.decodeResource(resources, R.mipmap.custtexture_green)
        val slowTraffic =
            BitmapFactory.decodeResource(resources, R.mipmap.custtexture_slow)
        val congestedTraffic =
            BitmapFactory.decodeResource(resources, R.mipmap.custtexture_bad)
        val severeCongestedTraffic =
            BitmapFactory.decodeResource(resources, R.mipmap.custtexture_grayred)
        // The unselected set covers the same five states for the alternative routes.
        val unselectUnknownTraffic =
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.amap_navi_lbs_custtexture_no_unselected
            )
        val unselectSmoothTraffic =
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.amap_navi_lbs_custtexture_green_unselected
            )
        val unselectSlowTraffic =
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.amap_navi_lbs_custtexture_slow_unselected
            )
        val unselectCongestedTraffic =
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.amap_navi_lbs_custtexture_bad_unselected
            )
        val unselectSevereCongestedTraffic =
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.amap_navi_lbs_custtexture_serious_unselected
            )


        //当前线路
        var option: RouteOverlayOptions
        // The current route comes from getNaviPath and is always drawn and added to the list; when
        // mAMapNavi is null, the overlay is given a null path.
        var mRouteOverLay = RouteOverLay(aMap, mAMapNavi?.getNaviPath(), context)
        option = RouteOverlayOptions()
        option.setUnknownTraffic(unknownTraffic)
        option.setSmoothTraffic(smoothTraffic)
        option.setSlowTraffic(slowTraffic)
        option.setJamTraffic(congestedTraffic)
        option.setVeryJamTraffic(severeCongestedTraffic)
        // A width of 60, against 50 for the alternatives, makes the current route the widest line.
        option.setLineWidth(60F)
        mRouteOverLay.setRouteOverlayOptions(option)
        mRouteOverLay.setLightsVisible(false)
        mRouteOverLay.addToMap()
        // Only the current route sets the camera, so the view frames the selected path rather than
        // every alternative.
        mRouteOverLay.zoomToSpan()
        routeOverlays.add(mRouteOverLay)

        //备选路线
        var mRouteOverLay_one: RouteOverLay
        var option_one: RouteOverlayOptions
        // Alternatives are skipped when mAMapNavi or its path map is null, and the !! calls below
        // rely on this check.
        if (mAMapNavi?.getNaviPaths() != null && mAMapNavi.getNaviPaths()!!.values != null) {
            for (path: AMapNaviPath in mAMapNavi.getNaviPaths()!!.values) {
                //path.getPathid() == mAMapNavi.getNaviPath().pathid 不显示当前选择的路线
                if (path.getPathid() != mAMapNavi.getNaviPath()?.pathid) {
                    mRouteOverLay_one = RouteOverLay(aMap, path, context)
                    option_one = RouteOverlayOptions()
                    option_one.setUnknownTraffic(unselectUnknownTraffic)
                    option_one.setSmoothTraffic(unselectSmoothTraffic)
                    option_one.setSlowTraffic(unselectSlowTraffic)
                    option_one.setJamTraffic(unselectCongestedTraffic)
                    option_one.setVeryJamTraffic(unselectSevereCongestedTraffic)
                    option_one.setLineWidth(50F)
                    mRouteOverLay_one.setRouteOverlayOptions(option_one)
                    mRouteOverLay_one.setLightsVisible(false)
                    // A z-index of -1 puts alternatives below the current route, which is given no
                    // z-index here, so the selected line stays on top where routes overlap.
                    mRouteOverLay_one.setZindex(-1)
                    //控制是否出现绿色的起始位图标
                    mRouteOverLay_one.showStartMarker(false)
                    //控制是否出现红色的终点
                    mRouteOverLay_one.showEndMarker(false)
                    //控制是否出现透明圆点的中间点
                    mRouteOverLay_one.showViaMarker(false)
                    mRouteOverLay_one.addToMap()
                    routeOverlays.add(mRouteOverLay_one)
                }
            }
        }
    }

    /**
     * A Kotlin object is initialized on first access, so the shared helper is created lazily and
     * only once.
     */
    private object SingletonHolder {
        private val instance = RouteOverlayHelper()
        fun getInstance(): RouteOverlayHelper {
            return instance
        }
    }

    companion object {
        /**
         * Every read returns the same helper; it has no fields, so sharing it between screens
         * shares no state.
         */
        val instance: RouteOverlayHelper
            get() = SingletonHolder.getInstance()
    }
}
