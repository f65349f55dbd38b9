/*
 * Shows search suggestions as rows: convert passes each Tip to bindSearchTip, which writes its
 * name into tv_poi_name and its address into tv_poi_address.
 */
package app.map.ui

import com.amap.api.services.help.Tip
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R

class SearchTipAdapter(layoutResId: Int, data: MutableList<Tip>?) : com.chad.library.adapter.base.BaseQuickAdapter<Tip, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Tip) {
        bindSearchTip(helper, item)
    }

    fun bindSearchTip(helper: BaseViewHolder, item: Tip) {
        helper.setText(R.id.tv_poi_name, item.name)
            .setText(R.id.tv_poi_address, item.address)
    }
}
