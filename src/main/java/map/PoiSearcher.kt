/*
 * Runs asynchronous keyword POI searches within 5000 of a point and passes each non-null result to
 * the callback given at construction. The listener is lazy but gets created at once, because the
 * initializer of poiSearch registers it. After release drops the search object, searchNearby does
 * nothing.
 */
package map

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.blankj.utilcode.util.LogUtils

class PoiSearcher(private val context: Context, val listener: PoiResultCallback) {
    interface PoiResultCallback {
        fun onPoiResult(result: PoiResultV2)
    }
    val poiSearchListener: PoiSearchV2.OnPoiSearchListener by lazy { object : PoiSearchV2.OnPoiSearchListener {
        override fun onPoiItemSearched(p0: PoiItemV2?, p1: Int) {
        }
        /**
         * rCode isn't checked, so any non-null result goes to the callback, and a null result
         * produces no callback.
         */
        override fun onPoiSearched(poiResult: PoiResultV2?, rCode: Int) {
            LogUtils.i("poi","poi search success result: ${poiResult}")
            poiResult?.run {
                pois?.forEach { poi ->
                    LogUtils.i("poi", "poi name: ${poi.adName}")
                }
            }

            poiResult?.let {
                listener.onPoiResult(it)
            }
        }
    } }
    private var poiSearch: PoiSearchV2? = PoiSearchV2(context, null).apply {
        setOnPoiSearchListener(poiSearchListener)
    }

    fun release(){
        poiSearch = null
    }

    fun searchNearby(latitude: Double?, longitude: Double?, keyword: String?) {
        // A missing coordinate or keyword returns without any callback.
        if (latitude == null || longitude == null || keyword == null) return

        // 构造 Poi 搜索查询
        val query = PoiSearchV2.Query(keyword, null)
        poiSearch?.setQuery(query)

        // 设置搜索范围
        poiSearch?.setBound(PoiSearchV2.SearchBound(LatLonPoint(latitude, longitude), 5000))

        // 设置每页返回的结果数量
        query.pageNum = 0
        // Asks for the first page, page 0, with up to 10 results.
        query.pageSize = 10
        poiSearch?.searchPOIAsyn()
        LogUtils.d("=========================================searchNearby")
    }

}
