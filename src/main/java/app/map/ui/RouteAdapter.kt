/*
 * Lists calculated navigation paths as rows showing travel time, length and the size of lightList,
 * and highlights one row. The highlighted row is the one whose layout position equals
 * mSelectedPosition, which starts at 0 and changes only through setSelectedPosition.
 */
package app.map.ui

import android.view.View
import android.widget.TextView
import com.amap.api.navi.model.AMapNaviPath
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R

class RouteAdapter(layoutResId: Int, data: MutableList<AMapNaviPath>?) : com.chad.library.adapter.base.BaseQuickAdapter<AMapNaviPath, BaseViewHolder>(layoutResId, data) {
    private var mSelectedPosition: Int = 0


    override fun convert(helper: BaseViewHolder, item: AMapNaviPath) {
        bindRoute(helper, item)
    }

    fun bindRoute(helper: BaseViewHolder, item: AMapNaviPath) {
        val hour: String
        val time: Int = item.allTime
        // allTime is split into whole hours and leftover whole minutes, with seconds dropped: 5400
        // gives 1 hour 30 minutes, and 1500 gives 0 hours, so only 25 minutes is shown.
        val hs: Int = time / (60 * 60)
        if (hs == 0) {
            hour = "" + (time % (60 * 60) / 60) + "分钟"
        } else {
            hour = "" + hs + "小时" + (time % (60 * 60) / 60) + "分钟"
        }
        // Integer division truncates, so an allLength of 2999 shows as 2.
        val distance = "" + item.allLength / 1000 + "公里"
        helper.setText(R.id.tv_map_time, hour)
            .setText(R.id.tv_map_distance, distance)
        val tvTime: TextView = helper.getView<TextView>(R.id.tv_map_time)
        val tvDistance: TextView = helper.getView<TextView>(R.id.tv_map_distance)
        val tvPoint: TextView = helper.getView<TextView>(R.id.tv_map_point)
        if (item.lightList.size > 0) {
            tvPoint.setText("" + item.lightList.size)
            tvPoint.setVisibility(View.VISIBLE)
        } else {
            tvPoint.setVisibility(View.GONE)
        }
        tvTime.setSelected(mSelectedPosition == helper.layoutPosition)
        tvDistance.setSelected(mSelectedPosition == helper.layoutPosition)
        tvPoint.setSelected(mSelectedPosition == helper.layoutPosition)
    }

    /**
     * Only stores the index; rows restyle on their next bind, so the list has to be refreshed
     * before the change shows.
     */
    fun setSelectedPosition(position: Int) {
        mSelectedPosition = position
    }

}
