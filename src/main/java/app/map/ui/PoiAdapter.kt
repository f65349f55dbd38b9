/*
 * Binds map point entries to list rows: convert hands each item to bindPoi, which writes the
 * item's name into tv_poi and passes item.icon to iv_poi as a drawable resource id.
 */
package app.map.ui

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.MapPointList

class PoiAdapter(layoutResId: Int, data: MutableList<MapPointList>?) : com.chad.library.adapter.base.BaseQuickAdapter<MapPointList, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MapPointList) {
        bindPoi(helper, item)
    }

    fun bindPoi(helper: BaseViewHolder, item: MapPointList) {
        helper.setText(R.id.tv_poi, item.name)
        val iconView: ImageView = helper.getView<ImageView>(R.id.iv_poi)
        iconView.setImageResource(item.icon)
    }
}
