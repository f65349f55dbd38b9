/*
 * Binds each PoiItemV2 of the POI result list to a row, putting its title in tv_poi_name and its
 * snippet in tv_poi_address.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.amap.api.services.core.PoiItemV2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import java.util.ArrayList

class PoiResultAdapter(layoutResId: Int, data: ArrayList<PoiItemV2>?) :
    BaseQuickAdapter<PoiItemV2, BaseViewHolder>(layoutResId, data) {

    /**
     * convert delegates to bindItem, which can also be called directly with any holder.
     */
    override fun convert(holder: BaseViewHolder, item: PoiItemV2) {
        bindItem(holder, item)
    }

    fun bindItem(holder: BaseViewHolder, item: PoiItemV2) {
        holder.setText(R.id.tv_poi_name, item.title)
        holder.setText(R.id.tv_poi_address, item.snippet)
    }
}
